package com.ralrotix.base.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the app's hand-written bindings: its layouts hold no binding expressions, so a binding
 * only keeps its views and the variables set on it.
 */
public abstract class PlainDataBinding extends ViewDataBinding {
    protected PlainDataBinding(View root) {
        super((Object) null, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
