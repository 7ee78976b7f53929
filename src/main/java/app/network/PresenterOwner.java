package app.network;

/**
 * Marks a class that sends its requests through a presenter of type T, obtained from
 * BaseApplication.getPresenter(this) with itself as the owner of those requests.
 */
public interface PresenterOwner<T extends Presenter> {
}
