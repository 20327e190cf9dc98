package eventbus;

/**
 * Posted on the EventBus when the start app open ad is dismissed; Main3Activity then opens the
 * theme grid.
 */
public class AdDismissedEvent {
}
