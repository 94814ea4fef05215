/*
 * Holds a doctor's contact details and splits a combined full name into a name and a surname. One
 * constructor takes the combined name and splits it through the companion parser. The other takes
 * both parts as given. The instance parseNameSurname re-splits the name field in place using the
 * same rule.
 */
package com.calrenex.sanalmikroskopi.liveCase.domain.model

class Doctor() {
    var title:String?=null
    var name:String?=null
    var surname:String?=null

    var email:String?=null
    var telephone:String?=null
    var description:String?=null
    /**
     * No constructor sets this, so it stays null until assigned.
     */
    var hospital:String?=null

    /**
     * Resolves to the companion parser, so "Ali Veli Kaya" becomes name "Ali Veli" and surname
     * "Kaya".
     */
    constructor(title: String?, nameSurname: String, email: String?, phone: String?, description: String?):this(){
        val strings=parseNameSurname(nameSurname)
        this.title=title
        name=strings[0]
        surname=strings[1]
        this.email=email
        this.telephone=phone
        this.description=description
    }

    constructor(title:String?,name:String?,surname:String?, email:String?, phone:String?, description:String?):this(){
        this.title=title
        this.name=name
        this.surname=surname
        this.email=email
        this.telephone=phone
        this.description=description
    }

    /**
     * Re-splits the current name in place and overwrites surname. It does nothing when name is
     * null.
     */
    fun parseNameSurname(){
        name?.let{
            val splittedName=name!!.split(" ").toTypedArray()
            var holdName=""
            var holdSurname=""
            if(splittedName.size>1){
                holdSurname=splittedName[splittedName.size-1]
                for(i in 0..splittedName.size-2){
                    if(splittedName[i]!=null && splittedName[i]!="")
                        holdName+=splittedName[i]+" "
                }
                holdName=holdName.trim { it <= ' ' }
            }
            else
                holdName=splittedName[0]

            name=holdName
            surname=holdSurname
        }
    }

    /**
     * Joins with one space, so an empty surname leaves a trailing space, for example "Ali ".
     */
    val fullName: String get(){
        return name+ " "+surname
    }

    companion object{
        /**
         * The last space-separated token becomes the surname, and the earlier non-empty tokens,
         * joined by single spaces, become the name. A single token gives an empty surname, so
         * "Ali" returns ["Ali", ""].
         */
        fun parseNameSurname(nameSurname: String):Array<String> {
            val splittedName=nameSurname.split(" ").toTypedArray()
            var holdName=""
            var holdSurname=""
            if(splittedName.size>1){
                holdSurname=splittedName[splittedName.size-1]
                for(i in 0..splittedName.size-2){
                    if(splittedName[i]!=null && splittedName[i]!= "")
                        holdName+=splittedName[i]+" "
                }
                holdName=holdName.trim { it <= ' ' }
            }
            else
                holdName=splittedName[0]

            return arrayOf(holdName,holdSurname)
        }
    }
}
