/*
 * Base of every screen binding: it tells ViewDataBinding that no local fields are observed and
 * turns each binding hook into a no-op. As a result there are never pending bindings, setVariable
 * accepts no variable, and invalidateAll has nothing to refresh.
 */
package com.info.livevideocall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * What the data binding compiler generates for a layout without variables or expressions: the
 * bindings below only hold their views.
 */
abstract class BoundLayout extends ViewDataBinding {

    BoundLayout(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
