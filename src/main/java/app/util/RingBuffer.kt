/*
 * FIFO queue on a circular array whose capacity stays a power of two, so indices wrap with a bit
 * mask. add writes at tail, poll reads at head, and equal indices mean empty.
 */
package app.util

internal open class RingBuffer<T : Any> {
    private var elements = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0

    fun add(element: T) {
        elements[tail] = element
        // Example with 16 slots: tail 15 becomes 16 and 15, which is 0. When tail reaches head the
        // array is full and is doubled at once, so head equal to tail keeps meaning empty.
        tail = tail + 1 and elements.size - 1
        if (tail == head) grow()
    }

    fun poll(): T? {
        val preHead = head
        if (preHead == tail) return null
        val elements = this.elements
        val originalElement = elements[preHead]
        // Clearing the slot drops the buffer's reference to the polled element.
        elements[preHead] = null
        head = preHead + 1 and elements.size - 1
        @Suppress("UNCHECKED_CAST")
        return originalElement as T
    }

    fun isEmpty(): Boolean {
        return head == tail
    }

    private fun grow() {
        val oldElements = elements
        val oldCapacity = oldElements.size
        val newCapacity = oldCapacity shl 1
        val newElements = arrayOfNulls<Any>(newCapacity)
        // Copies the run from head to the end, then the wrapped run before head, so the elements
        // sit in queue order from index 0.
        oldElements.copyInto(newElements, 0, head, oldElements.size)
        elements.copyInto(newElements, oldElements.size - head, 0, head)
        elements = newElements
        head = 0
        tail = oldCapacity
    }
}
