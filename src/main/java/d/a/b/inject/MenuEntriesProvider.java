package d.a.b.inject;

import com.zalnera.ease_mouse.R;

import app.assist.core.menu.ActionItem;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

import java.util.Arrays;
import java.util.List;

/**
 * Factory that produces the fixed list of action-menu entries, each pairing a key string with its
 * label resource. The list is rebuilt on every get, so callers never share one instance through
 * this factory.
 */
public final class MenuEntriesProvider implements Factory<List<ActionItem>>
{
	public final MenuModule module;

	public MenuEntriesProvider(MenuModule module)
	{
		this.module = module;
	}

	@Override
	public List<ActionItem> get()
	{
		// List order follows this source order. The first fourteen entries, from back to scroll,
		// pass 12 as their last argument, and the last nine, from pinch to swipe_right, pass 4;
		// both boolean arguments are false in all twenty-three. Arrays.asList returns a fixed-size
		// list backed by the array, so set works but add or remove throws
		// UnsupportedOperationException.
		List<ActionItem> entries = Arrays.asList(
				new ActionItem("menu_entry_back", R.string.action_menu_back, false, false, 12),
				new ActionItem("menu_entry_home", R.string.action_menu_home, false, false, 12),
				new ActionItem("menu_entry_overview", R.string.action_menu_overview, false, false, 12),
				new ActionItem("menu_entry_scroll_mode", R.string.action_menu_scroll_mode, false, false, 12),
				new ActionItem("menu_entry_zoom_in", R.string.action_menu_zoom_in, false, false, 12),
				new ActionItem("menu_entry_zoom_out", R.string.action_menu_zoom_out, false, false, 12),
				new ActionItem("menu_entry_swipe", R.string.action_menu_swipe_action, false, false, 12),
				new ActionItem("menu_entry_long_press", R.string.action_menu_long_press, false, false, 12),
				new ActionItem("menu_entry_minimize", R.string.action_menu_minimize_button, false, false, 12),
				new ActionItem("menu_entry_notifications", R.string.action_menu_notifications, false, false, 12),
				new ActionItem("menu_entry_move_menu_button", R.string.action_menu_move_menu, false, false, 12),
				new ActionItem("menu_entry_double_tap", R.string.action_menu_double_touch_action, false, false, 12),
				new ActionItem("menu_entry_drag_drop", R.string.action_drag_and_drop, false, false, 12),
				new ActionItem("menu_entry_scroll", R.string.action_menu_scroll, false, false, 12),
				new ActionItem("menu_entry_pinch", R.string.action_menu_pinch_action, false, false, 4),
				new ActionItem("menu_entry_scroll_left", R.string.action_menu_scroll_left, false, false, 4),
				new ActionItem("menu_entry_scroll_down", R.string.action_menu_scroll_down, false, false, 4),
				new ActionItem("menu_entry_scroll_up", R.string.action_menu_scroll_up, false, false, 4),
				new ActionItem("menu_entry_scroll_right", R.string.action_menu_scroll_right, false, false, 4),
				new ActionItem("menu_entry_swipe_left", R.string.action_menu_swipe_left, false, false, 4),
				new ActionItem("menu_entry_swipe_down", R.string.action_menu_swipe_down, false, false, 4),
				new ActionItem("menu_entry_swipe_up", R.string.action_menu_swipe_up, false, false, 4),
				new ActionItem("menu_entry_swipe_right", R.string.action_menu_swipe_right, false, false, 4));
		Preconditions.checkNotNull(entries, "Cannot return null from a non-@Nullable @Provides method");
		return entries;
	}
}
