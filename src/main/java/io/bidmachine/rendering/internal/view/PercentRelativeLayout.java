/*
 * A RelativeLayout whose children can be sized as a fraction of a base size and placed from
 * side-binding descriptions. Before each measure pass, onMeasure rewrites the width and height of
 * every child that carries PercentLayoutParams. It computes them from the size requested at
 * construction, not from the current value, and then lets RelativeLayout measure with the result.
 * PercentLayoutParams.applyLayoutParams turns an ElementLayoutParams into margins and
 * RelativeLayout rules, anchoring each side to a named sibling from the ElementHolder list or to
 * the parent. Last, it turns a sized child pinned to both parent edges into a centered one.
 */
package io.bidmachine.rendering.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import io.bidmachine.rendering.internal.ElementHolder;
import io.bidmachine.rendering.model.ElementLayoutParams;
import io.bidmachine.rendering.model.SideBindParams;
import io.bidmachine.rendering.model.SideType;

import java.util.List;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Scales only percents strictly between 0 and 1, so the default 1 and any value at or below 0
     * leave the size as it is. The measured size is offered only while lp.width still equals the
     * requested value. For a WRAP_CONTENT child, the first pass usually sees a measured width of 0
     * and changes nothing. The next pass scales the measured width. Once lp.width holds a pixel
     * value, later passes get 0, resolve to null and keep that value.
     */
    private void applyPercentSize(int availableWidth,
                                  int availableHeight,
                                  View child,
                                  PercentLayoutParams lp) {
        if (lp.widthPercent > 0f && lp.widthPercent < 1f) {
            Integer resolvedW = resolvePercentSize(lp.requestedWidth, availableWidth, lp.width == lp.requestedWidth ? child.getMeasuredWidth() : 0, lp.widthPercent);
            if (resolvedW != null) {
                lp.width = resolvedW;
            }
        }

        if (lp.heightPercent > 0f && lp.heightPercent < 1f) {
            Integer resolvedH = resolvePercentSize(lp.requestedHeight, availableHeight, lp.height == lp.requestedHeight ? child.getMeasuredHeight() : 0, lp.heightPercent);
            if (resolvedH != null) {
                lp.height = resolvedH;
            }
        }
    }

    /**
     * Picks a base and multiplies it by percent, rounding to the nearest pixel. A positive request
     * is its own base, MATCH_PARENT uses the parent's free size, and WRAP_CONTENT uses the
     * measured size. Any other non-positive request, or a base of 0, returns null so the caller
     * keeps the current value. Example: MATCH_PARENT in a 1000 px parent at 0.25 gives 250.
     * Because the base comes from the requested value, the next pass gives 250 again instead of
     * shrinking further.
     */
    Integer resolvePercentSize(int requested, int parentSize, int measuredSize, float percent) {
        int resolvedBase = requested;
        if (resolvedBase <= 0) {
            if (resolvedBase == ViewGroup.LayoutParams.MATCH_PARENT) {
                resolvedBase = parentSize;
            } else if (resolvedBase == ViewGroup.LayoutParams.WRAP_CONTENT) {
                if (measuredSize == 0) {
                    return null;
                }
                resolvedBase = measuredSize;
            } else {
                return null;
            }
        }
        if (resolvedBase == 0) {
            return null;
        }
        return Math.round(resolvedBase * percent);
    }

    void measurePercentChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the spec mode, minus padding, so an UNSPECIFIED spec of
        // size 0 makes MATCH_PARENT children resolve to null and keep their size.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children with plain RelativeLayout params are left to the normal measure.
            if (params instanceof PercentLayoutParams) {
                applyPercentSize(availableWidth, availableHeight, child, (PercentLayoutParams) params);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is first reported to DetectTouchUtils and then dispatched as usual; the
        // return value is the one from RelativeLayout.
        DetectTouchUtils.viewOnTouch("io.bidmachine", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before super.onMeasure so that RelativeLayout measures the children with the
        // rewritten pixel sizes.
        measurePercentChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class PercentLayoutParams extends RelativeLayout.LayoutParams {

        /**
         * The constructor's width and height, kept unchanged as the base for every percent pass,
         * while the inherited width and height get overwritten with scaled pixel values.
         */
        private final int requestedWidth;
        private final int requestedHeight;

        /**
         * A value of 1 means no scaling, since applyPercentSize acts only on values between 0 and
         * 1.
         */
        private float widthPercent = 1f;
        private float heightPercent = 1f;

        public PercentLayoutParams(int width, int height) {
            super(width, height);
            requestedWidth = width;
            requestedHeight = height;
        }

        public void setWidthPercent(float value) {
            widthPercent = value;
        }

        public void setHeightPercent(float value) {
            heightPercent = value;
        }

        /**
         * Vertical and horizontal binding run first and applyCenteringRules runs last, because it
         * inspects the align-parent rules that binding added.
         */
        public void applyLayoutParams(Context context, ElementLayoutParams layoutParams, List<ElementHolder> rendererViewCreators) {
            setWidthPercent(layoutParams.getWidthPercent());
            setHeightPercent(layoutParams.getHeightPercent());

            // Right and bottom margins are stored negated, so a right margin of 8 px from
            // ElementLayoutParams becomes -8.
            setMargins(
                    layoutParams.getMarginLeftPx(context),
                    layoutParams.getMarginTopPx(context),
                    -layoutParams.getMarginRightPx(context),
                    -layoutParams.getMarginBottomPx(context)
            );

            // Bind in vertical
            SideBindParams topSideBindParams = layoutParams.getTopSideBindParams();
            SideBindParams bottomSideBindParams = layoutParams.getBottomSideBindParams();
            // On the vertical axis the center rule is gated on the height in px, and on the
            // horizontal axis on the width in px. A non-negative size plus center params replaces
            // side binding on that axis.
            if (!applyCenterRule(layoutParams.getCenterYSideBindParams(), RelativeLayout.CENTER_VERTICAL, layoutParams.getHeightPx(context))) {
                bindVerticalSides(topSideBindParams, bottomSideBindParams, rendererViewCreators);
            }

            // Bind in horizontal
            SideBindParams leftSideBindParams = layoutParams.getLeftSideBindParams();
            SideBindParams rightSideBindParams = layoutParams.getRightSideBindParams();
            if (!applyCenterRule(layoutParams.getCenterXSideBindParams(), RelativeLayout.CENTER_HORIZONTAL, layoutParams.getWidthPx(context))) {
                bindHorizontalSides(leftSideBindParams, rightSideBindParams, rendererViewCreators);
            }

            applyCenteringRules();
        }

        private boolean applyCenterRule(SideBindParams centerSideBindParams, int rule, int fixedSize) {
            // A negative size or absent center params adds nothing and returns false, so the
            // caller falls back to side binding on that axis.
            boolean isCenterApplied = fixedSize >= 0 && centerSideBindParams != null;
            if (isCenterApplied) {
                addRule(rule);
            }
            return isCenterApplied;
        }

        // A sized child pinned to both parent edges is centered on that axis instead.
        private void applyCenteringRules() {
            // widthPercent defaults to 1, so the width test passes unless a non-positive percent
            // was set and the requested width is also not a positive pixel count. The same holds
            // for height.
            int[] rules = getRules();
            if ((widthPercent > 0 || requestedWidth > 0) && rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE && rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE) {
                removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            if ((heightPercent > 0 || requestedHeight > 0) && rules[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE) {
                removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }

        private void bindVerticalSides(SideBindParams topSideBindParams,
                                       SideBindParams bottomSideBindParams,
                                       List<ElementHolder> rendererViewCreators) {
            // Top and bottom are bound independently, so a child can carry rules on both sides at
            // once.
            bindSide(topSideBindParams, SideType.Top,
                    RelativeLayout.ALIGN_TOP,
                    RelativeLayout.BELOW,
                    RelativeLayout.ALIGN_PARENT_TOP,
                    rendererViewCreators);

            bindSide(bottomSideBindParams, SideType.Bottom,
                    RelativeLayout.ALIGN_BOTTOM,
                    RelativeLayout.ABOVE,
                    RelativeLayout.ALIGN_PARENT_BOTTOM,
                    rendererViewCreators);
        }

        private void bindHorizontalSides(SideBindParams leftSideBindParams,
                                         SideBindParams rightSideBindParams,
                                         List<ElementHolder> rendererViewCreators) {
            bindSide(leftSideBindParams, SideType.Left,
                    RelativeLayout.ALIGN_LEFT,
                    RelativeLayout.RIGHT_OF,
                    RelativeLayout.ALIGN_PARENT_LEFT,
                    rendererViewCreators);

            bindSide(rightSideBindParams, SideType.Right,
                    RelativeLayout.ALIGN_RIGHT,
                    RelativeLayout.LEFT_OF,
                    RelativeLayout.ALIGN_PARENT_RIGHT,
                    rendererViewCreators);
        }

        /**
         * Adds one rule per side. When the side types match, it uses the same-side align rule;
         * otherwise it uses the opposite-side rule, so a top side bound to a target's Bottom
         * becomes BELOW that target. If no target is found, the child is aligned to the parent on
         * this side. Null params add nothing.
         */
        private void bindSide(SideBindParams sideBindParams,
                              SideType sideType,
                              int ruleForSameSide,
                              int ruleForOppositeSide,
                              int rulesForDefaultSide,
                              List<ElementHolder> rendererViewCreators) {
            if (sideBindParams == null) {
                return;
            }
            View targetView = findTargetView(rendererViewCreators, sideBindParams.getTargetName());
            if (targetView != null) {
                int rule = sideBindParams.getTargetSideType() == sideType ? ruleForSameSide : ruleForOppositeSide;
                // The rule refers to the target by its view id, so the target needs an id for
                // RelativeLayout to resolve the anchor.
                addRule(rule, targetView.getId());
            } else {
                addRule(rulesForDefaultSide);
            }
        }

        /**
         * Returns the view of the first holder whose element name equals targetName. A null or
         * empty name, or no match, gives null, which makes bindSide fall back to the parent.
         */
        private View findTargetView(List<ElementHolder> rendererViewCreators, String targetName) {
            if (TextUtils.isEmpty(targetName)) {
                return null;
            }

            for (ElementHolder target : rendererViewCreators) {
                if (target.getElement().getName().equals(targetName)) {
                    return target.getView();
                }
            }
            return null;
        }
    }
}
