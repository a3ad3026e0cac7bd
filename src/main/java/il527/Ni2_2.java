/*
 * Holds a context as a chain of nodes, each pairing the context on its left with one element.
 * Lookup walks the chain from the right until it reaches a left part that is not such a node,
 * which then answers. fold applies the operation from the leftmost element to the rightmost.
 * Removing a key rebuilds only the nodes to the right of the removed element, and returns the same
 * node when nothing was removed.
 */
package il527;

import java.io.Serializable;

import coroutine.ContextChain;
import coroutine.EmptyContext;
import kotlin.jvm.functions.Function2;

/**
 * A context of two or more elements: the context on the left plus one element on the right.
 */
public final class Ni2_2 implements ContextChain, Serializable {
    public final ContextChain left;
    public final ContextChain.ContextElement element;

    public Ni2_2(ContextChain left, ContextChain.ContextElement element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public <E extends ContextElement> E get(ContextKey<E> key) {
        // Walks leftwards in a loop instead of recursing, so a long chain costs no stack depth;
        // the rightmost element with the key is found first.
        Ni2_2 current = this;
        while (true) {
            E found = current.element.get(key);
            if (found != null) {
                return found;
            }
            if (!(current.left instanceof Ni2_2)) {
                return current.left.get(key);
            }
            current = (Ni2_2) current.left;
        }
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
        // left to right: everything on the left first, this element last
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public ContextChain minusKey(ContextKey<?> key) {
        if (element.get(key) != null) {
            return left;
        }
        ContextChain newLeft = left.minusKey(key);
        // An identical left part means the key was absent, so this node is reused rather than
        // copied.
        if (newLeft == left) {
            return this;
        }
        // When the left part comes back as EmptyContext.INSTANCE, the lone element becomes the
        // context itself instead of a node with an empty left side.
        return newLeft == EmptyContext.INSTANCE ? element : new Ni2_2(newLeft, element);
    }

    @Override
    public ContextChain plus(ContextChain context) {
        return ContextChain.ChainOps.plus(this, context);
    }

    @Override
    public String toString() {
        return "[" + fold("", (String acc, ContextElement e) -> acc.isEmpty() ? e.toString() : acc + ", " + e) + "]";
    }
}
