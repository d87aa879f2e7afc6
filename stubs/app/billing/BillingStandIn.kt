// Stand-in for the store's billing service (not served): it always answers unpaid, and only a test
// may change that through its own call.
package app.billing

object BillingStandIn {

    private var paid = false

    /** Asks the store to buy a plan; true when the payment went through. */
    @JvmStatic
    fun purchase(): Boolean = paid

    /** For tests only: the answer that purchase() gives. */
    @JvmStatic
    fun setAnswerForTest(paid: Boolean) {
        this.paid = paid
    }
}
