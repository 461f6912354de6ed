/*
 * Drives child measurement and layout for a constraint-layout container. collectMatchConstraints
 * gathers children that have a match-constraint dimension into widgets. measureWidget loads one
 * widget into the shared measureState, passes it to the measurer and copies the results back onto
 * the widget. layoutContainer sets the container's measured size and triggers relayout.
 * measureState is a single reused object whose fields are overwritten on every measureWidget call,
 * so those calls must not overlap.
 */
package app.layout.constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

import widgets.ConstraintLayoutRoot;
import widgets.ConstraintWidget;
import widgets.ConstraintWidget.DimensionBehaviour;

import java.util.ArrayList;

public final class ConstraintWidgetSolver {

    public final ConstraintLayoutRoot container;

    /**
     * Rebuilt by collectMatchConstraints, which clears it first, so it holds only the most
     * recently scanned container's children.
     */
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    public final MeasureState measureState = new MeasureState();

    public ConstraintWidgetSolver(ConstraintLayoutRoot container) {
        this.container = container;
    }


    // Measures one widget through the measurer and copies the result back; returns whether another solve is needed.
    public boolean measureWidget(int testLevel, ConstraintWidget widget, WidgetMeasurer measurer) {
        DimensionBehaviour[] dimensionBehaviours = widget.dimensionBehaviours;
        measureState.horizontalBehavior = dimensionBehaviours[0];
        measureState.verticalBehavior = dimensionBehaviours[1];
        measureState.horizontalDimension = widget.getWidth();
        measureState.verticalDimension = widget.getHeight();
        measureState.needsSolve = false;
        measureState.measureMode = testLevel;
        DimensionBehaviour horizontalBehaviour = this.measureState.horizontalBehavior;
        DimensionBehaviour verticalBehaviour = this.measureState.verticalBehavior;
        DimensionBehaviour matchConstraintBehaviour = DimensionBehaviour.MATCH_CONSTRAINT;
        boolean horizontalKnown = horizontalBehaviour == matchConstraintBehaviour;
        boolean verticalKnown = verticalBehaviour == matchConstraintBehaviour;
        // A ratio counts only when the dimension is MATCH_CONSTRAINT and dimensionRatio is
        // positive; a ratio of 0 leaves the behaviour unchanged.
        boolean horizontalResolved = horizontalKnown && widget.dimensionRatio > (float)0.0;
        boolean verticalResolved = verticalKnown && widget.dimensionRatio > (float)0.0;
        int[] dimensionFlags = widget.dimensionFlags;
        // Ratio-driven match-constraint dimensions with flag 4 are measured as fixed.
        if (horizontalResolved && dimensionFlags[0] == 4) {
            // For example, a horizontal MATCH_CONSTRAINT with ratio 1.5 and dimensionFlags[0] of 4
            // is handed to the measurer as FIXED; only measureState changes, not the widget's own
            // behaviour array.
            this.measureState.horizontalBehavior = DimensionBehaviour.FIXED;
        }

        if (verticalResolved && dimensionFlags[1] == 4) {
            this.measureState.verticalBehavior = DimensionBehaviour.FIXED;
        }
        ((ConstraintLayout.c_2)measurer).b(widget, this.measureState);
        widget.setMeasuredWidth(this.measureState.measuredWidth);
        widget.setMeasuredHeight(this.measureState.measuredHeight);
        widget.hasBaseline = this.measureState.wrapNeeded;
        widget.setBaselineDistance(this.measureState.measuredBaseline);
        // Resetting the mode after measuring means later users of the shared state do not see this
        // call's test level.
        this.measureState.measureMode = 0;
        return this.measureState.needsSolve;
    }


    public final void layoutContainer(ConstraintLayoutRoot container, int layoutFlags, int width, int height) {
        int lastWidth = container.containerWidth;
        int lastHeight = container.containerHeight;
        // Width and height are saved and zeroed while the measured size is set, then restored with
        // negatives clamped to 0; for example a saved width of -5 comes back as 0, and 120 stays
        // 120.
        container.containerWidth = 0;
        container.containerHeight = 0;
        container.setMeasuredWidth(width);
        container.setMeasuredHeight(height);
        if (lastWidth < 0) {
            container.containerWidth = 0;
        } else {
            container.containerWidth = lastWidth;
        }

        if (lastHeight < 0) {
            container.containerHeight = 0;
        } else {
            container.containerHeight = lastHeight;
        }

        // The flags and relayout apply to the container given to the constructor, not to the
        // container argument.
        this.container.layoutFlags = layoutFlags;
        this.container.relayout();
    }

    public final void collectMatchConstraints(ConstraintLayoutRoot container) {
        widgets.clear();
        int n = container.children.size();

        for(int i = 0; i < n; ++i) {
            ConstraintWidget widget = (ConstraintWidget)container.children.get(i);
            DimensionBehaviour[] dimensionBehaviors = widget.dimensionBehaviours;
            DimensionBehaviour key = dimensionBehaviors[0];
            DimensionBehaviour horizontalBehaviour = DimensionBehaviour.MATCH_CONSTRAINT;
            // A widget is included if either dimension is MATCH_CONSTRAINT, so a FIXED width with
            // a MATCH_CONSTRAINT height still qualifies.
            if (key == horizontalBehaviour || dimensionBehaviors[1] == horizontalBehaviour) {
                widgets.add(widget);
            }
        }

        // The invalidated flag is set even when no widget qualified.
        container.measuredState.invalidated = true;
    }

    /**
     * Declares no methods; measureWidget casts its measurer argument to ConstraintLayout.c_2 to
     * measure.
     */
    public interface WidgetMeasurer {}

    public static final class MeasureState {
        public DimensionBehaviour horizontalBehavior;

        public DimensionBehaviour verticalBehavior;

        public int horizontalDimension;

        public int verticalDimension;

        public int measuredWidth;

        public int measuredHeight;

        public int measureMode;

        public boolean needsSolve;

        public int measuredBaseline;

        public boolean wrapNeeded;
    }
}
