/*
 * Gson type token carrying the nullable ChatExpert type for generic deserialization.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.google.gson.reflect.TypeToken
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ChatExpert

class ChatExpertTypeToken : TypeToken<ChatExpert?>()
