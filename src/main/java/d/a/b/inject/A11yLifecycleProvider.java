package d.a.b.inject;

import app.assist.core.service.A11yServiceLifecycle;
import app.assist.core.service.AccessibilityHost;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that supplies the lifecycle object held by the accessibility host. get fetches the host
 * from its provider on every call, then reads its lifecycle field. If that field is null, get
 * throws a NullPointerException with the given message instead of returning null.
 */
public final class A11yLifecycleProvider implements Factory<A11yServiceLifecycle>
{
	public final ServiceModule module;

	public final Provider<AccessibilityHost> accessibilityServiceProvider;

	public A11yLifecycleProvider(
			ServiceModule module,
			Provider<AccessibilityHost> accessibilityServiceProvider
	)
	{
		this.module = module;
		this.accessibilityServiceProvider = accessibilityServiceProvider;
	}

	@Override
	public A11yServiceLifecycle get()
	{
		// The host is looked up again on each call, so whether it is shared depends on that
		// provider's scope.
		AccessibilityHost accessibilityServiceExt = accessibilityServiceProvider.get();
		A11yServiceLifecycle lifecycle = accessibilityServiceExt.a11yServiceLifecycle;
		Preconditions.checkNotNull(lifecycle, "Cannot return null from a non-@Nullable @Provides method");
		return lifecycle;
	}
}
