/*
 * Draws a round joystick: a colored outer disc, a white inner disc with a start or pause icon, and
 * a white knob that slides on the ring between them. onMeasure derives every radius and the icon
 * size from the width and rescales the stored knob position, and onDraw paints from those fields.
 * ACTION_DOWN sorts each gesture: a press inside the inner disc toggles pauseState on release, and
 * any other press moves the knob and reports an angle through the callback from
 * setJoyStickCallback.
 */
package com.dalnetro.anygoapp.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dalnetro.anygoapp.utils.MiscUtils
import com.dalnetro.anygoapp.utils.EnumUtils
import com.dalnetro.fonesgoapp.R

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

// 摇杆面板，绘制摇杆圆圈以及阴影面板，处理触控事件
class JoyStickView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    // 绘制空间尺寸
    var OUT_RADIUS = 150f // 外部圆圈半径
    /**
     * Defaults match what onMeasure derives for a 300 px width: inner 0.55 × 150 = 82.5, gap 150 /
     * 15 = 10, knob radius (150 − 82.5 − 10) / 2 = 28.75.
     */
    var INNER_RADIUS = 82.5f       // 内部圆圈半径
    var INNER_AND_OUT_GAP = 10f      // 两个圆圈空隙
    var MIDDLE_RIDAUS = 57.5f / 2    // 中间圆圈尺寸

    private val innerPaint = Paint() // 绘制内部圆圈
    private val outerPaint = Paint() // 绘制外部圆圈
    private val knobPaint = Paint()  // 绘制中间圆圈
    private val bitmapPaint = Paint()

    // 中间圈初始位于外圈顶部
    private var knobX = OUT_RADIUS // 水平方向位于摇杆中心
    /**
     * 5 + 28.75 = 33.75, which equals 150 − 116.25, so the knob starts straight above the center
     * on the track that ACTION_MOVE uses.
     */
    private var knobY = INNER_AND_OUT_GAP / 2 + MIDDLE_RIDAUS

    /**
     * The last knob position is kept with the outer radius it was computed at, so onMeasure can
     * scale it by OUT_RADIUS / referenceSize.
     */
    private var referenceSize = OUT_RADIUS
    private var offsetX = OUT_RADIUS
    private var offsetY = knobY

    /**
     * This is r/√2 before MiscUtils.dpToPx, e.g. 82.5 gives about 58.3.
     */
    private var bitmapSize = MiscUtils.dpToPx(sqrt(INNER_RADIUS.pow(2) / 2))
    private var bitmapLeft = OUT_RADIUS - bitmapSize.div(2)
    private var bitmapTop = OUT_RADIUS - bitmapSize.div(2)

    /**
     * The raw decodes are kept so every onMeasure rescales from the source image, not from an
     * earlier scaled copy.
     */
    private val pauseBitmapRaw = BitmapFactory.decodeResource(
        resources, R.mipmap.icon_joystick_pause
    )
    private var pauseBitmap = Bitmap.createScaledBitmap(pauseBitmapRaw, bitmapSize, bitmapSize, false)

    private val startBitmapRaw = BitmapFactory.decodeResource(
        resources, R.mipmap.icon_joystick_start
    )
    private var startBitmap = Bitmap.createScaledBitmap(startBitmapRaw, bitmapSize, bitmapSize, false)

    // 初始化类型为按键为Idle
    private var touchState: Int = TOUCH_STATE_IDLE

    // 暂停状态，初始为Pause
    var pauseState: Int = PAUSE_STATE_PAUSE

    // 摇杆点击回调，触摸事件，返回角度值
    private lateinit var offsetBlock: (Float) -> Unit

    // 初始化画笔
    init {
        // 设定内圈和外圈颜色
        innerPaint.color = Color.WHITE
        innerPaint.style = Paint.Style.FILL_AND_STROKE
        // 外圈
        outerPaint.color = context.getColor(R.color.colorPrimary)
        outerPaint.style = Paint.Style.FILL_AND_STROKE
        // 中间拖动圈
        knobPaint.color = Color.WHITE
        knobPaint.style = Paint.Style.FILL_AND_STROKE
        // 绘制图像
        bitmapPaint.color = context.getColor(R.color.colorPrimary)
    }

    /**
     * offsetBlock is lateinit, so a drag that starts on the ring before this is called throws
     * UninitializedPropertyAccessException at the first ACTION_MOVE or ACTION_UP.
     */
    fun setJoyStickCallback(offsetBlock: (Float) -> Unit) {
        this.offsetBlock = offsetBlock
    }

    // 重绘制
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 画出外圈和内圈
        canvas.drawCircle(OUT_RADIUS, OUT_RADIUS, OUT_RADIUS, outerPaint)
        canvas.drawCircle(OUT_RADIUS, OUT_RADIUS, INNER_RADIUS, innerPaint)
        // 画中间圈
        canvas.drawCircle(knobX, knobY, MIDDLE_RIDAUS, knobPaint)
        // The icon is chosen by EnumUtils.ordinalOf(pauseState): 0 draws the start image, 1 the
        // pause image, and any other result draws no icon.
        when (EnumUtils.ordinalOf(pauseState)) {
            0 -> {
                canvas.drawBitmap(startBitmap, bitmapLeft, bitmapTop, bitmapPaint)
            }
            1 -> {
                canvas.drawBitmap(pauseBitmap, bitmapLeft, bitmapTop, bitmapPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the width spec is read and its mode is ignored; the height follows the width, so
        // the view is always square.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        OUT_RADIUS = width.toFloat() / 2f
        INNER_RADIUS = OUT_RADIUS * 0.55f   // 根据外部圈动态改变大小
        INNER_AND_OUT_GAP = OUT_RADIUS / 15
        MIDDLE_RIDAUS = (OUT_RADIUS - INNER_RADIUS - INNER_AND_OUT_GAP) / 2
        // Example: a knob stored at (150, 33.75) with referenceSize 150 moves to (300, 67.5) when
        // the width grows from 300 to 600.
        knobX = OUT_RADIUS / referenceSize * offsetX
        knobY = OUT_RADIUS / referenceSize * offsetY
        bitmapSize = MiscUtils.dpToPx(sqrt(INNER_RADIUS.pow(2) / 2))
        bitmapLeft = OUT_RADIUS - bitmapSize.div(2)
        bitmapTop = OUT_RADIUS - bitmapSize.div(2)
        pauseBitmap = Bitmap.createScaledBitmap(pauseBitmapRaw, bitmapSize, bitmapSize, false)
        startBitmap = Bitmap.createScaledBitmap(startBitmapRaw, bitmapSize, bitmapSize, false)
        // toInt truncates before doubling, so a width of 301 gives OUT_RADIUS 150.5 and a measured
        // size of 300 × 300.
        setMeasuredDimension(OUT_RADIUS.toInt() * 2, OUT_RADIUS.toInt() * 2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下的时候，判定是否为摇杆圆圈位置，如果不是就点击了图标，如果是就按下了
                // 如果摇杆是暂停，那么点击画到icon区域进入start逻辑
                val spaceSize = INNER_RADIUS
                // A press closer to the center than INNER_RADIUS is an icon tap; anything else,
                // including points outside the outer disc, starts a knob drag.
                val distanceSqrt = sqrt((event.x - OUT_RADIUS).pow(2) + (event.y - OUT_RADIUS).pow(2))
                if (distanceSqrt < spaceSize) {
                    touchState = TOUCH_STATE_IDLE
                    // Later MOVE and UP events of this gesture reach this view only if this call
                    // returns true.
                    return super.onTouchEvent(event)
                }
                touchState = TOUCH_STATE_SELECT
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchState == TOUCH_STATE_IDLE) {
                    return true
                }
                // 中间圈圆心到中心的距离固定，按触摸方向投影到该圆周上
                val distance: Float = INNER_AND_OUT_GAP / 2 + INNER_RADIUS + MIDDLE_RIDAUS
                // scale projects the touch onto the knob's fixed circle; with radius 150, a touch
                // at (250, 150) is 100 away, so dx = 116.25, dy = 0 and the knob lands at (266.25,
                // 150).
                val scale: Float = distance / sqrt((event.x - OUT_RADIUS).pow(2) + (event.y - OUT_RADIUS).pow(2))
                val dx: Float = if (event.x > OUT_RADIUS) {
                    (event.x - OUT_RADIUS) * scale
                } else {
                    (OUT_RADIUS - event.x) * scale
                }
                val dy: Float = sqrt((distance.pow(2)) - (dx.pow(2)))
                knobY = if (event.y > OUT_RADIUS) {
                    OUT_RADIUS + dy
                } else {
                    OUT_RADIUS - dy
                }
                knobX = if (event.x > OUT_RADIUS) {
                    dx + OUT_RADIUS
                } else {
                    OUT_RADIUS - dx
                }
                referenceSize = OUT_RADIUS
                offsetX = knobX
                offsetY = knobY
                invalidate()
                offsetBlock(
                    angleBetween(
                        PointF(OUT_RADIUS, OUT_RADIUS), PointF(
                            event.x, event.y
                        )
                    )
                )
            }

            MotionEvent.ACTION_UP -> {
                if (touchState == TOUCH_STATE_IDLE) {
                    if (pauseState == PAUSE_STATE_PAUSE) {
                        pauseState = PAUSE_STATE_START
                        invalidate()
                    } else {
                        pauseState = PAUSE_STATE_PAUSE
                        invalidate()
                    }
                    return super.onTouchEvent(event)
                }
                // A drag reports its final angle again on release; the knob is left where it was
                // and not moved back.
                offsetBlock(
                    angleBetween(
                        PointF(OUT_RADIUS, OUT_RADIUS), PointF(event.x, event.y)
                    )
                )
            }
        }
        return true
    }

    companion object {
        private const val TOUCH_STATE_IDLE: Int = 1
        private const val TOUCH_STATE_SELECT: Int = 2

        private const val PAUSE_STATE_PAUSE: Int = 1
        private const val PAUSE_STATE_START: Int = 2

        /**
         * 获取从中心点指向目标点的方向角
         *
         * @return 弧度值，以正上方为起点，已加上2π
         */
        @JvmStatic
        fun angleBetween(center: PointF, target: PointF): Float {
            // On screen axes atan2 gives 0 to the right and π/2 downward; adding π/2 puts up at 0,
            // and the extra 2π gives the range (3π/2, 7π/2]: up is 2π, right 5π/2, down 3π, left
            // 7π/2.
            return (atan2(
                (target.y - center.y).toDouble(),
                (target.x - center.x).toDouble()
            ).toFloat() + Math.PI / 2 + Math.PI * 2).toFloat()
        }
    }
}
