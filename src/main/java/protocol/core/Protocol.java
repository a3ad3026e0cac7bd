/*
 * Abstract key/value message builder: subclasses collect typed entries through the put methods and
 * return them from build; flagFor turns a boolean into one of two ints.
 */
package protocol.core;

abstract public class Protocol {
    public int flagFor(boolean flag){
        return flag ?3: 5;
    }

    abstract public void reset();

    abstract public void putString(String key, String value);

    abstract public void putBoolean(String key, boolean value);

    abstract public void putInt(String key, int value);

    abstract public void putLong(String key, long value);

    abstract public String build();
}
