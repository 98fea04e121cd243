package com.calbevel.patient.fragment;

/**
 * Asks for the order's state again, once the wait between checks has passed.
 */
class OrderStateRecheckRunnable implements Runnable {
    final BillPayFragment fragment;

    OrderStateRecheckRunnable(BillPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.queryOrderState();
    }
}
