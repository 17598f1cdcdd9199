package d.a.b.inject;

import android.content.Context;

import app.system.ScreenOrientation;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ScreenOrientation from the context supplied by its provider on each get, so every
 * injection point gets its own instance unless a scope caches it.
 */
public final class StorageProvider
		implements Factory<ScreenOrientation> {
	public final Provider<Context> contextProvider;

	public StorageProvider(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override

	public ScreenOrientation get() {
		Context context = contextProvider.get();
		ScreenOrientation screenOrientation = new ScreenOrientation(context);
		Preconditions.checkNotNull(screenOrientation, "Cannot return null from a non-@Nullable @Provides method");
		return screenOrientation;
	}

}
