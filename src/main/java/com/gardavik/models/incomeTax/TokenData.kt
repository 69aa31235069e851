package com.gardavik.models.incomeTax

/**
 * Slot for a token in the proof request models. Nothing sets it, so Gson leaves it out of the body.
 */
class TokenData
