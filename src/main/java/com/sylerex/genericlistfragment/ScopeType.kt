/*
 * Plain enum of three scope options, with no fields or methods.
 */
package com.sylerex.genericlistfragment

enum class ScopeType {
    GENERIC_LIST_FRAGMENT_VM ,PARENT_VM,INDEPENDENT
}
