package com.draderen.core.data.model

import com.google.gson.annotations.SerializedName

/**
 * An option offered by an autocomplete field or picker. Server items carry a numeric id; items
 * made from plain text carry the text as identifier and have id 0. data holds string values that
 * describe the item, extras any further values.
 */
open class AutocompleteItem(
    id: Int?,
    identifier: String?,
    name: String?,
    description: String?,
    type: String?,
    data: Map<String, String?>? = null,
    extras: Map<String, Any>? = null,
) : BaseModel(), IdentifiedItem {

    @SerializedName("id")
    @JvmField
    protected var _id: Int? = id

    @SerializedName("identifier")
    @JvmField
    protected var _identifier: String? = identifier

    @SerializedName("name")
    @JvmField
    protected var _name: String? = name

    @SerializedName("description")
    @JvmField
    protected var _description: String? = description

    @SerializedName("type")
    @JvmField
    protected var _type: String? = type

    @SerializedName("data")
    @JvmField
    protected var _data: Map<String, String?>? = data

    @SerializedName("extras")
    @JvmField
    protected var _extras: Map<String, Any>? = extras

    constructor() : this(null, null, null, null, null)

    constructor(id: Int?, name: String?) : this(id, null, name, null, null)

    constructor(id: Int?, name: String?, description: String?) : this(id, null, name, description, null)

    constructor(id: Int?, name: String?, description: String?, type: String?) : this(id, null, name, description, type)

    /**
     * An item made from text alone: the text is its identifier and its id is 0.
     */
    constructor(identifier: String?, name: String?, description: String?, type: String?) : this(0, identifier, name, description, type)

    override val id: Int?
        get() = _id

    /**
     * A missing name reads as "".
     */
    override val name: String
        get() = _name ?: ""

    override val description: String?
        get() = _description

    val identifier: String?
        get() = _identifier

    val type: String?
        get() = _type

    val data: Map<String, String?>?
        get() = _data

    val extras: Map<String, Any>?
        get() = _extras

    open val fieldId: Int?
        get() = _id

    open val fieldName: String?
        get() = _name

    /**
     * The item's fields under the keys that its JSON uses.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to _id,
        "identifier" to _identifier,
        "name" to _name,
        "description" to _description,
        "type" to _type,
        "data" to _data,
        "extras" to _extras,
    )
}
