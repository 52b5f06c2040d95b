/*
 * Paints a filled shape with a left-to-right gradient, covering the top of the view, whose bottom
 * edge is a wave of three cubic curves. All geometry is authored in a 750 by 1334 reference space
 * and rebuilt in onSizeChanged, scaled to the actual size. onDraw therefore only replays the
 * stored path and paint.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import fr.belsavel.belsavel.R

class StartTopView : View {
    private val path = Path()
    private val paint = Paint()

    private val startPoint = PointF()
    private val bottomPoint = PointF()
    private val curveEndPoint1 = PointF()
    private val controlPoint1 = PointF()
    private val controlPoint2 = PointF()
    private val curveEndPoint2 = PointF()
    private val controlPoint3 = PointF()
    private val controlPoint4 = PointF()
    private val curveEndPoint3 = PointF()
    private val controlPoint5 = PointF()
    private val controlPoint6 = PointF()
    private val endPoint = PointF()

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    constructor(context: Context, attrs: AttributeSet) : super (context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recreated for each size because the gradient's end point is the current width.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f,
                ContextCompat.getColor(context, R.color.card_top_color_1),
                ContextCompat.getColor(context, R.color.card_top_color_2), Shader.TileMode.CLAMP)

        // Separate X and Y factors stretch the shape to any aspect ratio. For a 1080 by 1920 view,
        // factorX is 1.44 and factorY about 1.439, so curveEndPoint1 lands near 201.6, 1072.
        val factorX = width / 750f
        val factorY = height / 1334f
        startPoint.set(0 * factorX, 0 * factorY)
        bottomPoint.set(0 * factorX, 795 * factorY)
        curveEndPoint1.set(140 * factorX, 745 * factorY)
        controlPoint1.set(60 * factorX, 760 * factorY)
        controlPoint2.set(90 * factorX, 745 * factorY)
        curveEndPoint2.set(450 * factorX, 785 * factorY)
        controlPoint3.set(230 * factorX, 745 * factorY)
        controlPoint4.set(340 * factorX, 805 * factorY)
        curveEndPoint3.set(750 * factorX, 655 * factorY)
        controlPoint5.set(560 * factorX, 775 * factorY)
        controlPoint6.set(680 * factorX, 665 * factorY)
        endPoint.set(750 * factorX, 0 * factorY)

        // reset clears the path from the previous size; without it each resize would append
        // another outline. The path runs down the left edge, along the three curves to the right
        // edge, then back up to the top.
        path.reset()
        path.moveTo(startPoint.x, startPoint.y)
        path.lineTo(bottomPoint.x, bottomPoint.y)
        path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, curveEndPoint1.x, curveEndPoint1.y)
        path.cubicTo(controlPoint3.x, controlPoint3.y, controlPoint4.x, controlPoint4.y, curveEndPoint2.x, curveEndPoint2.y)
        path.cubicTo(controlPoint5.x, controlPoint5.y, controlPoint6.x, controlPoint6.y, curveEndPoint3.x, curveEndPoint3.y)
        path.lineTo(endPoint.x, endPoint.y)
        path.close()
    }
}
