/*
 * Holds one key's bytes with an id and an index, and overrides equality and hashing so that byte
 * content decides a match.
 */
package com.brinovo.android.backspin.data.entities

data class CryptoV2Key(@JvmField var id: String, @JvmField var index: Long, @JvmField var key: ByteArray = byteArrayOf()) {

    // Compares the key bytes by content rather than by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of subclasses never compare equal here.
        if (javaClass != other?.javaClass) return false

        other as CryptoV2Key

        if (id != other.id) return false
        if (index != other.index) return false
        if (!key.contentEquals(other.key)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + index.hashCode()
        // contentHashCode keeps the hash consistent with the contentEquals check above.
        result = 31 * result + key.contentHashCode()
        return result
    }
}
