/*
 * Tracks declared variables per nested block as a stack of name-keyed tables and reports rule
 * violations to the given report when a block closes. Calls must nest: startBlock opens a level,
 * declaration, usage and change act on the open levels, and endBlock checks and pops the innermost
 * level. Usage and change resolve a name from the innermost level outward, so an inner declaration
 * shadows an outer one. Names used before any matching declaration are remembered and marked used
 * if the outermost level later declares them.
 */
package com.mitevik.codecompanion.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects information about variables declared in different block levels like methods
 * and produces rule violations for the collection. Example rules are variable declared
 * but not used or variable never changed but not declared final.
 */
public class VariableInfo {

    private CodeReport report;
    /**
     * One Hashtable per open block, mapping name to Variable; index i holds block level i.
     */
    private Vector blocks;
    /**
     * Starts at -1 so the first startBlock yields level 0; declaration before any startBlock would
     * index -1 and throw.
     */
    private int currentBlockLevel;
    /**
     * Grows without removal and may hold the same name many times.
     */
    private Vector usedButNotDeclared;

    /**
     * Initialize struct
     */
    public VariableInfo( CodeReport report ) {
        this.report = report;
        currentBlockLevel = -1;
        blocks = new Vector();
        usedButNotDeclared = new Vector();
    }

    /**
     * Must be called if a new block is opened
     */
    public void startBlock() {
        currentBlockLevel++;
        Hashtable newBlock = new Hashtable();
        blocks.addElement( newBlock );
    }

    /**
     * Must be called at the end of the block. It causes producing violations in
     * the report if rules are violated.
     */
    public void endBlock() {
        // Scans only the innermost block, whose variables go out of scope here.
        Enumeration variables = ((Hashtable)blocks.elementAt( currentBlockLevel )).elements();
        while (variables.hasMoreElements()) {
            Variable variable = (Variable)variables.nextElement(); 
            if (!variable.isUsed()) {
                report.addError( 22, variable.getName(), variable.getBeginLine(), variable.getBeginColumn(),
                                        variable.getEndLine(), variable.getEndColumn() );
            }
            // Independent of the unused check, so one variable can produce both code 22 and code
            // 23.
            if (!variable.isChanged() && !variable.isDeclaredFinal()) {
                report.addError( 23, variable.getName(), variable.getBeginLine(), variable.getBeginColumn(),
                                        variable.getEndLine(), variable.getEndColumn() );
            }
        }
        // The innermost block is always the last element, so removing it keeps indices equal to
        // levels.
        blocks.removeElementAt( currentBlockLevel );
        currentBlockLevel--;
    }

    /**
     * Notify about new variable being declared.
     */
    public void declaration( String name, boolean declaredFinal, int beginLine, int beginCol, int endLine, int endCol ) {
        ((Hashtable)blocks.elementAt( currentBlockLevel )).put( name, new Variable( name, declaredFinal, beginLine, beginCol, endLine, endCol ) );
        // Only outermost declarations resolve earlier unresolved usages; inner ones do not.
        if (currentBlockLevel==0) {
            Enumeration e = usedButNotDeclared.elements();
            while (e.hasMoreElements()) {
                String n = (String)e.nextElement();
                if (n.equals( name )) {
                    // The name was just stored at level 0, so usage finds it there and does not
                    // add it to the pending list again.
                    usage( name );
                }
            }
        }
    }

    /**
     * Notify that the variable is used
     */
    public void usage( String name ) {
        // Keeps only the part before the first dot, so "list.size" marks "list" as used.
        int pos = name.indexOf( '.' );
        if (pos!=-1) {
            name = name.substring( 0, pos );
        }
        Hashtable block;
        for (int i = currentBlockLevel; i >= 0; i--) {
            block = (Hashtable)blocks.elementAt( i );
            if (block.containsKey( name )) {
                ((Variable)block.get( name )).setUsed();
                return;
            }
        }
        // Reached only when no open block declares the name.
        usedButNotDeclared.addElement( name );
    }

    /**
     * Notify that the value of the variable is changed
     */
    public void change( String name ) {
        Hashtable block;
        // Same lookup as usage, but without dot stripping, and an undeclared name is silently
        // ignored.
        for (int i = currentBlockLevel; i >= 0; i--) {
            block = (Hashtable)blocks.elementAt( i );
            if (block.containsKey( name )) {
                ((Variable)block.get( name )).setChanged();
                return;
            }
        }
    }

    /**
     * The variable
     */
    private class Variable {

        private String name;
        private boolean declaredFinal;
        private boolean used;
        private boolean changed;
        private int beginLine;
        private int beginColumn;
        private int endLine;
        private int endColumn;

        /**
         * Both flags start false, so a variable with no recorded usage or change is reported at
         * endBlock.
         */
        public Variable( String name, boolean declaredFinal, int beginLine, int beginCol, int endLine, int endCol ) {
            this.name = name;
            this.declaredFinal = declaredFinal;
            this.used = false;
            this.changed = false;
            this.beginLine = beginLine;
            this.beginColumn = beginCol;
            this.endLine = endLine;
            this.endColumn = endCol;
        }

        public void setUsed() {
            used = true;
        }

        public void setChanged() {
            changed = true;
        }

        public String getName() {
            return name;
        }

        public boolean isDeclaredFinal() {
            return declaredFinal;
        }

        public boolean isUsed() {
            return used;
        }

        public boolean isChanged() {
            return changed;
        }

        public int getBeginLine() {
            return beginLine;
        }

        public int getBeginColumn() {
            return beginColumn;
        }

        public int getEndLine() {
            return endLine;
        }

        public int getEndColumn() {
            return endColumn;
        }

    }
}
