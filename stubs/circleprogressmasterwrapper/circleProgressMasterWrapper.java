// Stand-in for the circle progress library: a ring that shows its level as an arc and as text.
package circleprogressmasterwrapper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import anywheresoftware.b4a.objects.TextViewWrapper;

public class circleProgressMasterWrapper extends TextViewWrapper<circleProgressMasterWrapper.Ring> {
	public void setMax(int max) {
		getObject().max = max;
	}

	public void setProgress(int progress) {
		Ring ring = getObject();
		ring.progress = progress;
		ring.setText(progress * 100 / ring.max + "%");
	}

	public void setFinishedColor(int color) {
		getObject().finishedColor = color;
	}

	public void setUnfinishedColor(int color) {
		getObject().unfinishedColor = color;
	}

	public static class Ring extends TextView {
		int max = 100, progress, finishedColor, unfinishedColor;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Ring(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float stroke = getWidth() / 10f;
			RectF bounds = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
			paint.setStrokeWidth(stroke);
			paint.setColor(unfinishedColor);
			canvas.drawArc(bounds, 0, 360, false, paint);
			paint.setColor(finishedColor);
			canvas.drawArc(bounds, -90, 360f * progress / max, false, paint);
			super.onDraw(canvas);
		}
	}
}
