/*
 * Interface with no methods; SectionAdapter takes one and keeps it.
 */
package dxt.com.sqcutil;

public interface SectionCallback
{
}
