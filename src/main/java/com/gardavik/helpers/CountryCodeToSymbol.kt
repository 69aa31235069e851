package com.gardavik.helpers

class CountryCodeToSymbol {
    companion object{
        @JvmStatic
        fun getCurrencySymbol(currencyCode: String): String {
            // Matching is exact and case-sensitive, so a lowercase or unknown code comes back
            // unchanged. JPY and CNY both map to ¥.
            return when (currencyCode) {
                "USD" -> "$" // United States Dollar
                "EUR" -> "€" // Euro
                "GBP" -> "£" // British Pound Sterling
                "INR" -> "₹" // Indian Rupee
                "JPY" -> "¥" // Japanese Yen
                "UGX" -> "UGX" // Ugandan Shilling
                "CNY" -> "¥" // Chinese Yuan
                "KRW" -> "₩" // South Korean Won
                "RUB" -> "₽" // Russian Ruble
                else -> currencyCode // Return the currency code itself if no symbol is found
            }
        }
    }
}
