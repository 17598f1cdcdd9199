package d.a.b.view.callback;

import com.zalnera.ease_lib.a11y.accessibility_settings.view.activity.ErrorActivity;
import com.zalnera.ease_lib.action_generator.view.DragActionView;

import app.assist.core.event.EventReceiver;
import app.assist.core.settings.ConfigScreen;
import app.assist.core.settings.view.CommandView;
import app.assist.core.settings.view.GestureView;
import app.assist.core.settings.view.MenuView;
import app.assist.core.settings.view.SwipeView;

/**
 * Callback contract with one method for each kind of event from the service: received events,
 * swipe, drag, menu and gesture actions, command and config changes, and error activities. Any
 * implementer must supply all eight methods.
 */
public interface ServiceEventListener
{
	void onEventReceived(EventReceiver event);
	void onSwipeAction(SwipeView event);
	void onDragAction(DragActionView event);
	void onMenuAction(MenuView event);
	void onGestureAction(GestureView event);
	void onCommandChanged(CommandView event);
	void onConfigChanged(ConfigScreen config);
	void onErrorActivity(ErrorActivity event);
}
