package systemchannels;

/** The system bars' look that Dart asks for; a null part stays as it is. */
public class SystemUiConfig {
    public final Integer statusBarColor;
    public final Boolean darkStatusIcons;
    public final Integer navigationBarColor;

    public SystemUiConfig(Integer statusBarColor, Boolean darkStatusIcons, Integer navigationBarColor) {
        this.statusBarColor = statusBarColor;
        this.darkStatusIcons = darkStatusIcons;
        this.navigationBarColor = navigationBarColor;
    }
}
