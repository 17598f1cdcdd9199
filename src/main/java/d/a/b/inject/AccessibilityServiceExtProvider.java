package d.a.b.inject;

import app.assist.core.service.AccessibilityHost;
import d.c.b.b.b.i.j_2;
import dagger.internal.Factory;

/**
 * Returns the module's accessibilityServiceExt field as it is, the same value
 * AccessibilityServiceProvider gives.
 */
public final class AccessibilityServiceExtProvider implements Factory<AccessibilityHost>
{
	public final ServiceModule module;

	public AccessibilityServiceExtProvider(ServiceModule module)
	{
		this.module = module;
	}

	@Override
	public AccessibilityHost get()
	{
		AccessibilityHost accessibilityServiceExt = module.accessibilityServiceExt;
		// The module field must be set before the first get().
		j_2.A(accessibilityServiceExt, "Cannot return null from a non-@Nullable @Provides method");
		return accessibilityServiceExt;
	}
}
