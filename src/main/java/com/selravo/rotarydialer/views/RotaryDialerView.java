/*
 * Draws a rotary dial image and turns drags around its center into dialed digits. onTouchEvent
 * turns each touch point into an angle fi. calculateStartN maps the press angle to a digit. Drag
 * steps add up in rotorAngle, which onDraw applies as a canvas rotation. On release, the digit
 * goes to the activity and each DialListener, and a RotateAnimation turns the rotor back. Call
 * setActivity and setSize before any touch, because touch handling uses the activity, and size
 * sets the ring radii.
 */
package com.selravo.rotarydialer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.activities.RotaryDialer;

import java.util.ArrayList;
import java.util.List;

public class RotaryDialerView extends View {

	private final List<DialListener> dialListeners = new ArrayList<DialListener>();

	private final Drawable rotorDrawable;

	private int r1;
	private int r2;
	private float rotorAngle;
	private double lastFi;
	private int height;
	private int width;
	private int size;
	private RotaryDialer activity;

	// On stocke le numero du bureau de reference, 
	// par defaut on force a -1
	private int startN = -1;
	// On teste si on a depasse le 0 grace a ce flag
	private boolean isComplete = false;
	// Flag mis a jour pour stopper le son de la roulette pendant l'animation
	private boolean soundRotating = false;

	public RotaryDialerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.rotorDrawable = context.getResources().getDrawable(R.drawable.dialer);
	}

	public RotaryDialerView(Context context) {
		this(context, null);
	}

	public RotaryDialerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setActivity(RotaryDialer activity) {
		this.activity = activity;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void addDialListener(final DialListener listener) {
		this.dialListeners.add(listener);
	}

	public void removeDialListener(final DialListener listener) {
		this.dialListeners.remove(listener);
	}

	/**
	 * Numbers outside 0..9 are dropped, so a press that left startN at -1 dials nothing.
	 */
	private void fireDialListenerEvent(final int number) {

		if (number >= 0 && number < 10) {
			this.activity.animateDial(number);
			for (final DialListener listener : this.dialListeners) {
				listener.onDial(number);
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		this.height = MeasureSpec.getSize(heightMeasureSpec);
		this.width = MeasureSpec.getSize(widthMeasureSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();
		final int x = w / 2;
		final int y = h / 2;
		canvas.save();
		this.rotorDrawable.setBounds(0, 0, size, size);
		if (this.rotorAngle != 0.0F) {
			canvas.rotate(this.rotorAngle, x, y);
		}
		this.rotorDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final boolean result;
		float x0 = this.width / 2, y0 = this.height / 2, x, y, a, b;
		double r = 0, fi = 0, si;

		x = x0 - event.getX();
		y = y0 - event.getY();
		a = event.getX();
		b = event.getY();
		r = Math.sqrt(x*x + y*y);

		si = y/r;

		// asin gives -90..90 degrees. For points off the axes, the branches below spread this to
		// 0..360, growing clockwise from left of center: left 0, above 90, right 180, below 270.
		fi = Math.toDegrees(Math.asin(si));

		if ((a > x0) && (y0 > b)) {
			fi = 180-fi;
		} else if ((a > x0) && (b > y0)) {
			fi = 180-fi;
		} else if((x0 > a) && (b > y0)){
			fi = 360+fi;
		}

		// Inner and outer radii of the touch ring, in integer math; size 514 gives r1 = 135 and r2
		// = 257.
		this.r1 = size * 135 / 257 / 2;
		this.r2 = size / 2;


		// The digit the rotor has passed, from the angle before this event: 20 degrees of slack,
		// then 30 per digit. For example, rotorAngle 120 gives 100, so lastNumber is 3.
		int lastRotorAngle = Math.round((this.rotorAngle % 360) - 20);
		int lastNumber = lastRotorAngle/30;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			calculateStartN(fi);
			this.rotorAngle = 0.0F;
			this.lastFi = fi;
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			soundRotating = false;
			// Quick dial sends the pressed digit with no travel check and no return animation.
			if (this.activity.isQuickDial()) {
				fireDialListenerEvent(startN);
			} else {
				final float angle = this.rotorAngle % 360;
				// In real mode a digit counts only if the rotor reached it; 0 needs lastNumber 10,
				// about 320 degrees.
				if (lastNumber > 0 && (!this.activity.isReal() || (startN <= lastNumber && startN != 0)
						|| (this.startN == 0 && lastNumber >= 10))) {
					fireDialListenerEvent(startN);
				}
				this.rotorAngle = 0.0F;
				// The animation turns back from the captured angle at 5 ms per degree, so 120
				// degrees takes 600 ms.
				post(new Runnable() {
					@Override
					public void run() {
						final Animation anim = new RotateAnimation(angle, 0.0F, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
								android.R.anim.decelerate_interpolator));
						anim.setDuration((long) (angle * 5));
						anim.setAnimationListener(animListener);
						startAnimation(anim);
					}
				});
			}
			this.startN = -1;
			this.isComplete = false;
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!this.activity.isQuickDial()) {
				if ((r > this.r1 && r < this.r2) || !this.activity.isStrictTouch()) {
					if (!soundRotating) {
						soundRotating = true;
						this.activity.rotateDial(startN);
					}
					// Taking the absolute change means dragging either way advances the rotor.
					this.rotorAngle += Math.abs(fi - this.lastFi) + 0.25;
					this.rotorAngle %= 360;
					this.lastFi = fi;
					if (lastNumber >= 10 && !isComplete) {
						isComplete = true;
					}
					// The view redraws only until the rotor reaches the pressed digit, or, for 0,
					// a full travel. The image then stops while rotorAngle keeps growing.
					if(lastNumber < startN || (startN == 0 && !isComplete)) {
						invalidate();
					}
				}
			}
			
			result = true;
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}

		return result;
	}

	/**
	 * Press angles fall into 30-degree sectors: 5 to 1 clockwise from the left, then 0 to 6.
	 * Angles between 150 and 210 leave startN unchanged.
	 */
	private void calculateStartN(double fi) {
		// On calcul le numero de reference sur lequel la rotation commence
		if(fi >= 0 && fi < 30) {
			//5
			this.startN = 5;
		} else if(fi >= 30 && fi < 60) {
			//4
			this.startN = 4;
		} else if(fi >= 60 && fi < 90) {
			//3
			this.startN = 3;
		} else if(fi >= 90 && fi < 120) {
			//2
			this.startN = 2;
		} else if(fi >= 120 && fi <= 150) {
			//1
			this.startN = 1;
		} else if(fi >= 210 && fi < 240) {
			this.startN = 0;
		} else if(fi >= 240 && fi < 270) {
			//9
			this.startN = 9;
		} else if(fi >= 270 && fi < 300) {
			this.startN = 8;
		} else if(fi >= 300 && fi < 330) {
			this.startN = 7;
		} else if(fi >= 330 && fi <= 360) {
			this.startN = 6;
		}
	}

	private Animation.AnimationListener animListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// When the return animation ends, vibration stops.
			activity.stopVibrate();
		}
	};

	public interface DialListener {
		void onDial(int number);
	}
}
