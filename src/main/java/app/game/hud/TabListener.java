/*
 * Handles touch for a TabButton through a pressed flag on the owner. A press sets the flag; cancel
 * or reset clears it. A click reaches the owner's click listener only if the flag is still set.
 */
package app.game.hud;

import app.ui.Button;
import app.ui.ButtonTouchListener;
import app.ui.LayoutGroup;

final class TabListener extends ButtonTouchListener {

	final TabButton owner;

	TabListener(TabButton tabButton,Button button, LayoutGroup layout) {
		super(button, layout);
		this.owner = tabButton;
	}

	@Override
	public void onCancel() {
		owner.pressed = false;
	}

	@Override
	public void onClick() {
		if (owner.pressed) {
			if (owner.clickListener != null) {
				// The listener's layout is passed on, not the button itself.
				owner.clickListener.onClick(layout);
			}
			// Clearing the flag means each press yields at most one click.
			owner.pressed = false;
		}
	}

	@Override
	public void onLeave() {
	}

	@Override
	public void onMove() {
	}

	@Override
	public void onPress() {
		owner.pressed = true;
	}

	@Override
	public void onReset() {
		owner.pressed = false;
	}
}
