/*
 * Names the app variant; Config carries one Type, of which MOUSE is the only value.
 */
package app.di.config.flavor;

public class AppFlavor {
    public enum Type {
        MOUSE
    }

    public static class Config {
        public final Type type;

        public Config(Type type) {
            this.type = type;
        }
    }
}
