package d.a.b.inject;

import app.assist.core.service.AccessibilityHost;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that returns the ServiceModule's stored accessibility host on each get. A null field
 * makes get throw a NullPointerException with the given message instead of returning null.
 */
public final class AccessibilityServiceProvider implements Factory<AccessibilityHost>
{
	public final ServiceModule module;

	public AccessibilityServiceProvider(ServiceModule module)
	{
		this.module = module;
	}

	@Override
	public AccessibilityHost get()
	{
		AccessibilityHost accessibilityServiceExt = module.accessibilityServiceExt;
		Preconditions.checkNotNull(accessibilityServiceExt, "Cannot return null from a non-@Nullable @Provides method");
		return accessibilityServiceExt;
	}
}
