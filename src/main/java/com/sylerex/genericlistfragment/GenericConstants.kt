/*
 * Holds string key constants in a companion object; each value equals its property name, except
 * SCOPE_KEY.
 */
package com.sylerex.genericlistfragment

class GenericConstants {
    companion object{
        val DATA_SOURCE_KEY = "DATA_SOURCE_KEY"
        val VIEW_ACTION_KEY = "VIEW_ACTION_KEY"
        val VIEW_ACTION_VIEWMODEL_KEY = "VIEW_ACTION_VIEWMODEL_KEY"
        val SERIALIZABLE_DATA_SOURCE_PARAMETER_KEY = "SERIALIZABLE_DATA_SOURCE_PARAMETER_KEY"
        val SERIALIZABLE_ACTION_PARAMETER_KEY = "SERIALIZABLE_ACTION_PARAMETER_KEY"
        val PAGE_SIZE_KEY = "PAGE_SIZE_KEY"
        val VIEW_MODEL_PARAMETERS_KEY = "VIEW_MODEL_PARAMETERS_KEY"
        val CONFIG_KEY = "CONFIG_KEY"
        val IS_CHILD_OF_FRAGMENT_KEY = "IS_CHILD_OF_FRAGMENT_KEY"
        val FRAGMENT_TAG_KEY = "FRAGMENT_TAG_KEY"
        /**
         * Its value is SCOPE_TAG_KEY, so anything that writes or reads this entry with a literal
         * string must use that text, not SCOPE_KEY.
         */
        val SCOPE_KEY = "SCOPE_TAG_KEY"
    }
}
