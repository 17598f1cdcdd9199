/*
 * Immutable record of one billing product: its price, purchase id and date, and its purchased,
 * subscription and auto-renew flags.
 */
package app.billing.model

import java.util.Date

data class Product(
        val id: String,
        val name: String,
        val price: String?,
        val purchaseId: String?,
        val purchaseDate: Date?,
        val isPurchased: Boolean,
        val isSubscription: Boolean,
        val isAutoRenew: Boolean
)
