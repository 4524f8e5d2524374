/*
 * Animation step for a call answer view that reposts itself. Each run moves one value a step
 * toward its target, redraws, and posts the view's matching runnable field again after 16 ms until
 * the target is reached. Kind 0 moves the slider toward restY. Kinds 1 to 3 grow or shrink the
 * slider, accept and decline circles between neutralRadius and maxRadius, following the hover
 * flags. Any other kind blends the slider colour. The elapsed field is both step size and blend
 * fraction, and goes back to 0 when an animation ends.
 */
package app.ui2;

import app.chat.util2.ChatHelper;

import com.rensator.messenger.components.CallAnswerView;

public final class CallAnswerAnimator implements Runnable {

	public final int kind;

	public final CallAnswerView view;
	/**
	 * Grows on every run, so the motion speeds up: in kind 0 the slider moves by 1.5, then 3, then
	 * 4.5, until reset.
	 */
	public float elapsed;

	public CallAnswerAnimator(final CallAnswerView view, final int kind) {
		this.kind = kind;
		this.view = view;
		this.elapsed = 0f;
	}

	@Override
	public void run() {
		switch(kind) {
			case 0:
				elapsed += 1.5f;
				// Below restY the slider moves up in value toward it. At or above restY it moves
				// down, and exactly at restY it ends at once.
				if(view.sliderY < view.restY) {
					if(view.sliderY + elapsed < view.restY) {
						view.sliderY += elapsed;

						view.updateSlider();
						view.invalidate();

						view.postDelayed(view.positionAnimation, 16);
					}else {
						elapsed = 0f;
						// The next step would reach or pass restY, so the slider is set to -1
						// instead of restY and the animation stops without reposting.
						view.sliderY = -1;

						view.updateSlider();
						view.invalidate();
					}
				}else {
					if(view.sliderY - elapsed > view.restY) {
						view.sliderY -= elapsed;

						view.updateSlider();
						view.invalidate();

						view.postDelayed(view.positionAnimation, 16);
					}else {
						elapsed = 0f;
						view.sliderY = -1;

						view.updateSlider();
						view.invalidate();
					}
				}
				break;
			case 1:
				elapsed += 0.5f;
				if(view.acceptHover || view.declineHover) {
					// Either hover flag grows the shared slider circle. The last step clamps
					// exactly to maxRadius instead of overshooting.
					if(view.sliderRadius + elapsed < view.maxRadius) {
						view.sliderRadius += elapsed;
						view.invalidate();

						view.postDelayed(view.circleAnimation, 16);
					}else {
						view.sliderRadius = view.maxRadius;
						elapsed = 0f;

						view.invalidate();
					}
				}else {
					if(view.sliderRadius - elapsed > view.neutralRadius) {
						view.sliderRadius -= elapsed;
						view.invalidate();

						view.postDelayed(view.circleAnimation, 16);
					}else {
						view.sliderRadius = view.neutralRadius;
						elapsed = 0f;

						view.invalidate();
					}
				}
				break;
			case 2:
				elapsed += 0.5f;
				if(view.acceptHover) {
					if(view.acceptRadius + elapsed < view.maxRadius) {
						view.acceptRadius += elapsed;
						view.invalidate();

						view.postDelayed(view.acceptAnimation, 16);
					}else {
						view.acceptRadius = view.maxRadius;
						elapsed = 0f;

						view.invalidate();
					}
				}else {
					if(view.acceptRadius - elapsed > view.neutralRadius) {
						view.acceptRadius -= elapsed;
						view.invalidate();

						view.postDelayed(view.acceptAnimation, 16);
					}else {
						view.acceptRadius = view.neutralRadius;
						elapsed = 0f;

						view.invalidate();
					}
				}
				break;
			case 3:
				elapsed += 0.5f;
				if(view.declineHover) {
					if(view.declineRadius + elapsed < view.maxRadius) {
						view.declineRadius += elapsed;
						view.invalidate();

						view.postDelayed(view.declineAnimation, 16);
					}else {
						view.declineRadius = view.maxRadius;
						elapsed = 0f;

						view.invalidate();
					}
				}else {
					if(view.declineRadius - elapsed > view.neutralRadius) {
						view.declineRadius -= elapsed;
						view.invalidate();

						view.postDelayed(view.declineAnimation, 16);
					}else {
						view.declineRadius = view.neutralRadius;
						elapsed = 0f;

						view.invalidate();
					}
				}
				break;
			default:
				// The target colour follows the side of restY the slider is on. At exactly restY
				// nothing changes and nothing is reposted.
				if(view.sliderY < view.restY) {
					if(view.sliderColor != view.acceptColor) {
						// Fraction rises by 0.1 per frame and is capped at 1, so a full blend
						// takes about ten frames. Reposting continues until sliderColor equals the
						// target colour.
						elapsed += 0.1f;
						if(elapsed > 1f) {
							elapsed = 1f;
						}
						view.sliderColor = ChatHelper.blendColors(elapsed, view.declineColor, view.acceptColor);

						view.invalidate();

						view.postDelayed(view.colorAnimation, 16);
					}else {
						elapsed = 0f;
					}
				}else if(view.sliderY > view.restY) {
					if(view.sliderColor != view.declineColor) {
						elapsed += 0.1f;
						if(elapsed > 1f) {
							elapsed = 1f;
						}
						view.sliderColor = ChatHelper.blendColors(elapsed, view.acceptColor, view.declineColor);

						view.invalidate();

						view.postDelayed(view.colorAnimation, 16);
					}else {
						elapsed = 0f;
					}
				}
				break;
		}
	}
}
