package com.sylerex.cabdata.model

/**
 * Marker for the envelope the server wraps its data in; T is the type of that data.
 */
interface BaseApiResponse<T>
