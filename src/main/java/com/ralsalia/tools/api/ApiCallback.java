/*
 * Runnable that, when run, hands the stored InfoRecord to the owning CodeService's listener
 * through onResult.
 */
package com.ralsalia.tools.api;

import com.ralsalia.tools.model.InfoRecord;

class ApiCallback implements Runnable {
    final CodeService owner;
    final InfoRecord request;

    ApiCallback(CodeService owner, InfoRecord request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        this.owner.listener.onResult(request);
    }
}
