/*
 * JaCoCo coverage node for a single method. It narrows ISourceNode's counter, line and copy
 * accessors to this node and adds the method's descriptor and signature.
 */
package org.jacoco.core.analysis;

public interface IMethodCoverage extends ISourceNode {

  @Override
  ICounter getBranchCounter();

  @Override
  ICounter getClassCounter();

  @Override
  ICounter getComplexityCounter();

  @Override
  ICounter getCounter(ICoverageNode.CounterEntity entity);

  String getDesc();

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

  @Override
  ICoverageNode getPlainCopy();

  /**
   * Generic signature of the method. JaCoCo returns null when the method has none.
   */
  String getSignature();
}
