/*
 * A CardView with four separately set corner radii, read from XML attributes that default to 0.
 * CardView's own uniform radius is forced to 0. Each draw then clips the canvas to a rounded
 * rectangle built from the four radii before the card draws itself.
 */
package com.brividor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.brividor.AttrRes;
import com.brividor.AvatarStyleable;

public final class RadiusCardView extends CardView {

  private float topLeftRadius; // 左上圆角半径
  private float topRightRadius; // 右上圆角半径
  private float bottomLeftRadius; // 左下圆角半径
  private float bottomRightRadius; // 右下圆角半径

  public RadiusCardView(@NonNull Context context) {
    this(context, null);
  }

  public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    // The two-argument constructor applies the materialCardViewStyle theme attribute as the
    // default style.
    this(context, attrs, AttrRes.materialCardViewStyle);
  }

  public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // This zeroes CardView's single shared radius so it does not round the corners as well.
    setRadius(0);

    // Any attribute left unset reads as 0, which gives a square corner.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, AvatarStyleable.RadiusCardView);
    topLeftRadius = typedArray.getDimension(AvatarStyleable.RadiusCardView_rcv_topLeftRadiu, 0);
    topRightRadius = typedArray.getDimension(AvatarStyleable.RadiusCardView_rcv_topRightRadiu, 0);
    bottomRightRadius = typedArray.getDimension(AvatarStyleable.RadiusCardView_rcv_bottomRightRadiu, 0);
    bottomLeftRadius = typedArray.getDimension(AvatarStyleable.RadiusCardView_rcv_bottomLeftRadiu, 0);
    typedArray.recycle();

    // This replaces the background drawable that CardView installs with a plain ColorDrawable.
    setBackground(new ColorDrawable());
  }

  private RectF getRectF() {
    Rect rect = new Rect();
    // getDrawingRect includes the scroll offsets, so the clip follows the visible area in canvas
    // coordinates.
    getDrawingRect(rect);
    return new RectF(rect);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Path path = new Path();
    RectF rectF = getRectF();
    // addRoundRect takes eight values, an x and y radius per corner, clockwise from top-left. Each
    // pair is equal here, so every corner is a circular arc.
    float[] radii = new float[8];
    radii[0] = radii[1] = topLeftRadius; //左上角
    radii[2] = radii[3] = topRightRadius; //右上角
    radii[4] = radii[5] = bottomRightRadius; //右下角
    radii[6] = radii[7] = bottomLeftRadius; //左下角

    path.addRoundRect(rectF, radii, Path.Direction.CW);
    // INTERSECT narrows the current clip to the rounded path, so the super.onDraw call below draws
    // only inside it.
    canvas.clipPath(path, Region.Op.INTERSECT);
    // Sets anti-aliasing and bitmap filtering for bitmaps drawn afterwards on this canvas.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    super.onDraw(canvas);
  }
}
