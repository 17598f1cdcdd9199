/*
 * Supplies one string value on request; implementations choose where it comes from.
 */
package app.billing.config

interface BillingValueSource {
    fun getValue(): String
}
