/*
 * Plain holder pairing statement parameters with an item list and an active flag.
 */
package app.request;

import com.valritix.mbcphone.structures.StatementParams;

import java.util.List;

public final class StatementState {

    public StatementParams statementParams;
    public List items;
    public boolean active;
}
