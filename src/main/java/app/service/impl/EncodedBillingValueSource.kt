/*
 * Supplies the billing configuration value by decoding a Base64 constant held in the code. Each
 * getValue call decodes it again, and nothing is cached.
 */
package app.service.impl

import android.util.Base64
import app.billing.config.BillingValueSource
import java.nio.charset.StandardCharsets

class EncodedBillingValueSource : BillingValueSource {
    override fun getValue(): String {
        val base64EncodedValue = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFuN3l5dmhXU0VpL3Fi\nK2hTUWRCZzJPOTNkL1MrZ2dnZnJTM3N1RjhhbEtlcWJXNkNnS3RmUEpkYTVKZWNOdEtMc3p2dktj\nS1pkRjNUZGszcmJldklRYUJvOHBMSlNFTXAzVUN1bUwvSTdMMUhjY2l1NG0zMXBWU01qTGpPREtT\nWXBieDZEY1BHbFhFcTBwWi9CVWpSYmxlazBjbWd6VlBZMXJTY1Flc0JPSUxveWZCSTUvVUdSajcw\nRWtieXVaMmQxZUEzVmMwbkRwTm1SNTBCVHRJMUV1WGZ3RDB5VHhUMHpDZGNrTDVDNGJoYWc0Vng3\nYzFGV2c5NjVsSHBmM25hbUdFYWk4cmo3Nm5wMHhTRlVTVUNSNWpWU2tFNnpNWVpRTjRiQk9nSmlJ\ncUE3d1pjcndBNkpuWDExZEIwSksvNlVqVnkrVUFyTnNHNW1iNjlQRWxhWndJREFRQUIK"
        val bytes = Base64.decode(base64EncodedValue, Base64.DEFAULT)
        // The decoded bytes are read as UTF-8 text, and malformed sequences become replacement
        // characters rather than errors.
        return String(bytes, StandardCharsets.UTF_8)
    }

}
