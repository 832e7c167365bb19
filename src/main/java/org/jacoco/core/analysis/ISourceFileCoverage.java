/*
 * JaCoCo coverage node for one source file. It redeclares ISourceNode's counter, line-range, name
 * and copy accessors and adds the name of the package the file belongs to.
 */
package org.jacoco.core.analysis;

public interface ISourceFileCoverage extends ISourceNode {

    @Override
    ICounter getBranchCounter();

    @Override
    ICounter getClassCounter();

    @Override
    ICounter getComplexityCounter();

    @Override
    ICounter getCounter(ICoverageNode.CounterEntity entity);

    @Override
    ICoverageNode.ElementType getElementType();

    @Override
    int getFirstLine();

    @Override
    ICounter getInstructionCounter();

    @Override
    int getLastLine();

    @Override
    ILine getLine(int line);

    @Override
    ICounter getLineCounter();

    @Override
    ICounter getMethodCounter();

    @Override
    String getName();

    /**
     * The name of the package that contains this file, written in JaCoCo's VM form with slashes as
     * separators.
     */
    String getPackageName();

    @Override
    ICoverageNode getPlainCopy();
}
