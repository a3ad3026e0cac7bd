/*
 * Presents bytes spread over several arrays as one ByteString without joining them. For n segments
 * the directory has two halves: entries 0..n-1 are running end offsets in the logical string, and
 * entries n..2n-1 are where each segment's bytes start inside its array. Whole-content operations
 * walk every segment in order. Positional ones ask SegmentIndex.find for a starting segment and
 * step forward from it. Text conversions first flatten everything into a plain ByteString.
 */
package app.bytes

import app.bytes.ByteUtil.checkOffsetAndCount
import app.bytes.ByteUtil.rangeEquals
import arrays.ByteArrays
import java.io.IOException
import java.io.OutputStream
import java.security.MessageDigest
import segment.SegmentIndex

// directory holds the end offset of each segment, followed by the start position of each segment within its array
class SegmentedByteString(@field:Transient val segments: Array<ByteArray>, @field:Transient val directory: IntArray) :
    ByteString(EMPTY.getData()) {
    /**
     * Java serialization calls this hook, so a flattened plain ByteString is written in place of
     * the transient segments and directory.
     */
    private fun writeReplace(): Any {
        return toByteString()
    }

    override fun utf8(): String {
        return toByteString().utf8()
    }

    override fun base64(): String {
        return toByteString().base64()
    }

    /**
     * The last running end offset is the total length: with segments sized 3 and 5 the directory
     * starts [3, 8, ...], giving 8.
     */
    override fun getSize(): Int {
        return directory[segments.size - 1]
    }

    fun toByteString(): ByteString {
        return ByteString(toByteArray())
    }

    override fun toByteArray(): ByteArray {
        val result = ByteArray(size)
        val segmentCount = segments.size
        var pos = 0
        var i = 0
        var segmentOffset = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            // A segment's length is its end offset minus the previous one, e.g. 8 - 3 = 5 for the
            // second of segments sized 3 and 5.
            val segmentSize = nextSegmentOffset - segmentOffset
            // Takes segmentSize bytes starting at segmentPos in the segment's array and places
            // them at pos in result, so the segments land back to back.
            ByteArrays.copy(segments[i], result, pos, segmentPos, segmentPos + segmentSize)
            pos += segmentSize
            segmentOffset = nextSegmentOffset
            i++
        }
        return result
    }

    override fun asByteArray(): ByteArray {
        return toByteArray()
    }

    override fun toAsciiLowercase(): ByteString {
        return toByteString().toAsciiLowercase()
    }

    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        val segmentCount = segments.size
        var i = 0
        var segmentOffset = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            // Slices are fed in logical order, so the digest matches the digest of the flattened
            // bytes.
            digest.update(segments[i], segmentPos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
            i++
        }
        return ByteString(digest.digest())
    }

    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        // A range outside the string answers false rather than throwing.
        if (offset < 0 || offset > size - byteCount) {
            return false
        }
        val limit = offset + byteCount
        var segmentIndex = SegmentIndex.find(this, offset)
        var pos = offset
        var otherPos = otherOffset
        while (pos < limit) {
            // Each pass covers the part of one segment inside [pos, limit). With segments sized 3
            // and 5, offset 1 and byteCount 4 first compare 2 bytes of segment 0, then 2 bytes of
            // segment 1 starting at directory[3].
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            val segmentLimit = Math.min(limit, segmentOffset + segmentSize)
            val segmentLen = segmentLimit - pos
            val segmentOffset2 = segmentPos + (pos - segmentOffset)
            // The roles are swapped: the other ByteString checks its own bytes against this
            // segment's array slice.
            if (!other.rangeEquals(otherPos, segments[segmentIndex], segmentOffset2, segmentLen)) {
                return false
            }
            otherPos += segmentLen
            pos += segmentLen
            segmentIndex++
        }
        return true
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // Unlike the ByteString overload, this one also checks otherOffset against the array,
        // because the bytes are compared here.
        if (offset < 0 || offset > size - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        }
        val limit = offset + byteCount
        var segmentIndex = SegmentIndex.find(this, offset)
        var pos = offset
        var otherPos = otherOffset
        while (pos < limit) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            val segmentLimit = Math.min(limit, segmentOffset + segmentSize)
            val segmentLen = segmentLimit - pos
            val segmentOffset2 = segmentPos + (pos - segmentOffset)
            if (!rangeEquals(segments[segmentIndex], segmentOffset2, other, otherPos, segmentLen)) {
                return false
            }
            otherPos += segmentLen
            pos += segmentLen
            segmentIndex++
        }
        return true
    }

    override fun internalGet(pos: Int): Byte {
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
        val segment: Int = SegmentIndex.find(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        // The index is pos minus the segment's logical start, plus its array start. Pos 4 with
        // segments sized 3 and 5 reads segments[1][1 + directory[3]].
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other is ByteString && other.size == size && rangeEquals(0, other, 0, size)) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A stored 0 counts as not yet computed, so a hash that really is 0 is recomputed on each
        // call.
        var result = cachedHashCode()
        if (result != 0) {
            return result
        }
        result = 1
        val segmentCount = segments.size
        var i = 0
        var segmentOffset = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            val segment = segments[i]
            val segmentSize = nextSegmentOffset - segmentOffset
            val limit = segmentPos + segmentSize
            var index = segmentPos
            while (index < limit) {
                // Folds signed bytes in logical order from 1, so the result depends on the
                // content, not on how it is split.
                result = result * 31 + segment[index]
                index++
            }
            segmentOffset = nextSegmentOffset
            i++
        }
        storeHashCode(result)
        return result
    }

    override fun toString(): String {
        return toByteString().toString()
    }
    override fun write(buffer: Buffer2, offset: Int, byteCount: Int) {
        val segmentCount = segments.size
        var pos = offset
        var segmentIndex = SegmentIndex.find(this, offset)
        while (pos < offset + byteCount) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segmentCount + segmentIndex]
            val copyByteCount = Math.min(offset + byteCount, segmentOffset + segmentSize) - pos
            // Each Segment gets this segment's array plus the start and end of the part of the
            // requested range that it holds.
            val segment = Segment(
                segments[segmentIndex],
                segmentPos + (pos - segmentOffset),
                segmentPos + (pos - segmentOffset) + copyByteCount,
                true,
                false
            )
            // An empty buffer gets a one-element circular list. Otherwise the segment is pushed
            // after head.prev, the tail, which keeps the order.
            if (buffer.head == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                buffer.head!!.prev!!.push(segment)
            }
            pos += copyByteCount
            segmentIndex++
        }
        // The size grows once by the full count, after all segments are linked.
        buffer.size += byteCount
    }


    @Throws(IOException::class)
    override fun write(out: OutputStream) {
        val segmentCount = segments.size
        var segmentOffset = 0
        var i = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            out.write(segments[i], segmentPos, nextSegmentOffset - segmentOffset)
            segmentOffset = nextSegmentOffset
            i++
        }
    }
}
