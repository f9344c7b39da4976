package app.profile;

/**
 * The main screen's ProbeViewModel, under the name its result callbacks give it.
 */
public final class MainActions extends ProbeViewModel {
}
