/*
 * Supplies a Play services cancellation token that never cancels, so a task that requires one
 * always runs to completion.
 */
package com.cs.createtime.Fragment

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener

// Token that never reports a cancellation request
class CurrentLocationCancellationToken : CancellationToken() {
    /**
     * The listener is not kept: a fresh, unrelated source's token is returned, so the listener is
     * never called.
     */
    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken =
        CancellationTokenSource().token

    override fun isCancellationRequested() = false
}
