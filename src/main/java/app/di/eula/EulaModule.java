/*
 * Carries the EULA text and version as one value, which DaggerAppComponent passes to every
 * PermissionFlow it creates.
 */
package app.di.eula;

public class EulaModule {
    /**
     * The EULA text and its version; a stored accepted version below this one asks again.
     */
    public static class Builder {
        public final int version;
        public final String text;

        public Builder(int version, String text) {
            this.version = version;
            this.text = text;
        }
    }
}
