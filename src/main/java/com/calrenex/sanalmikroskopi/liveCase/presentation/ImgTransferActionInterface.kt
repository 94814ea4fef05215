/*
 * Concrete ActionInterfaceInstance subclass with its type parameter fixed to Any.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation

import com.sylerex.genericlistfragment.view.ActionInterfaceInstance

class ImgTransferActionInterface : ActionInterfaceInstance<Any>()
