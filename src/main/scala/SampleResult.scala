/*
 * Runs one Spark job in a fixed order: it gets a session, saves a five-row table through the
 * session's catalog, writes a constant block of text to standard output, and ends the session. The
 * single SparkSession is the only state the steps share. The write and the stop both depend on it,
 * so the session has to be obtained first and stopped last. The printed text is a compile-time
 * constant. It has no link to the table or the session, so the data and the output can change
 * independently.
 */
import org.apache.spark.sql.SparkSession
/**
 * Entry point for a Spark driver. It writes one small table, prints a fixed block of text, and
 * then shuts the session down.
 */
object SampleResult {
  /**
   * The args array is never read, so command-line values have no effect on what runs. The write
   * call resolves the "delta" format by name at runtime, so that data source must be on the
   * classpath, or the write throws before anything is printed. stripMargin drops each line's
   * leading spaces up to and including the first '|'. On a line that starts with "||", one '|' is
   * removed and one stays. That kept bar is the left border of each printed table row. print adds
   * no newline, so output ends right after the literal's last characters.
   */
  def main(args: Array[String]) : Unit = {
    // getOrCreate returns the session already active in this JVM if there is one. Otherwise it
    // builds a new session with the given application name.
    val spark = SparkSession
      .builder()
      .appName("SampleResult")
      .getOrCreate()
    // range(0, 5) excludes its end, so this writes five rows, ids 0 to 4, in one bigint column
    // named "id". Overwrite replaces the table that an earlier run left, instead of failing on it.
    spark.range(0, 5).write.format("delta").mode("overwrite").saveAsTable("demo_records")
    // The string is a fixed literal. Nothing in it comes from the table written above or from any
    // query run here, so changing the data or the table name does not change what is printed.
    print(
      """21/06/17 00:50:14 INFO FileSourceStrategy: Pruning directories with: 
        |21/06/17 00:50:14 INFO FileSourceStrategy: Pushed Filters: IsNotNull(p_size),GreaterThanOrEqual(p_size,1),IsNotNull(p_partkey)
        |21/06/17 00:50:14 INFO FileSourceStrategy: Post-Scan Filters: isnotnull(p_size#210),(p_size#210 >= 1),isnotnull(p_partkey#205L)
        |21/06/17 00:50:14 INFO FileSourceStrategy: Output Data Schema: struct<p_partkey: bigint, p_size: int, p_container: string ... 1 more fields>
        |21/06/17 00:50:14 INFO Query: 
        |== Query: Q19 ==
        |Aggregate [sum(CheckOverflow((promote_precision(cast(l_extendedprice#1196 as decimal(13,2))) * promote_precision(cast(CheckOverflow((promote_precision(cast(cast(1 as decimal(1,0)) as decimal(13,2))) - promote_precision(cast(l_discount#1197 as decimal(13,2)))), DecimalType(13,2), true) as decimal(13,2)))), DecimalType(26,4), true)) AS revenue#6971]
        |+- Filter ((((((p_partkey#205L = l_partkey#1192L) AND (p_brand#208 = Brand#12)) AND (p_container#211 IN (SM CASE,SM BOX,SM PACK,SM PKG) AND (cast(l_quantity#1195 as decimal(12,2)) >= cast(cast(1 as decimal(1,0)) as decimal(12,2))))) AND (((cast(l_quantity#1195 as decimal(12,2)) <= cast(cast((1 + 10) as decimal(10,0)) as decimal(12,2))) AND ((p_size#210 >= 1) AND (p_size#210 <= 5))) AND (l_shipmode#1205 IN (AIR,AIR REG) AND (l_shipinstruct#1204 = DELIVER IN PERSON)))) OR ((((p_partkey#205L = l_partkey#1192L) AND (p_brand#208 = Brand#23)) AND (p_container#211 IN (MED BAG,MED BOX,MED PKG,MED PACK) AND (cast(l_quantity#1195 as decimal(12,2)) >= cast(cast(10 as decimal(2,0)) as decimal(12,2))))) AND (((cast(l_quantity#1195 as decimal(12,2)) <= cast(cast((10 + 10) as decimal(10,0)) as decimal(12,2))) AND ((p_size#210 >= 1) AND (p_size#210 <= 10))) AND (l_shipmode#1205 IN (AIR,AIR REG) AND (l_shipinstruct#1204 = DELIVER IN PERSON))))) OR ((((p_partkey#205L = l_partkey#1192L) AND (p_brand#208 = Brand#34)) AND (p_container#211 IN (LG CASE,LG BOX,LG PACK,LG PKG) AND (cast(l_quantity#1195 as decimal(12,2)) >= cast(cast(20 as decimal(2,0)) as decimal(12,2))))) AND (((cast(l_quantity#1195 as decimal(12,2)) <= cast(cast((20 + 10) as decimal(10,0)) as decimal(12,2))) AND ((p_size#210 >= 1) AND (p_size#210 <= 15))) AND (l_shipmode#1205 IN (AIR,AIR REG) AND (l_shipinstruct#1204 = DELIVER IN PERSON)))))
        |   +- Join Inner
        |      :- SubqueryAlias spark_catalog.tpch.lineitem
        |      :  +- Relation[l_orderkey#1191L,l_partkey#1192L,l_suppkey#1193L,l_linenumber#1194,l_quantity#1195,l_extendedprice#1196,l_discount#1197,l_tax#1198,l_returnflag#1199,l_linestatus#1200,l_shipdate#1201,l_commitdate#1202,l_receiptdate#1203,l_shipinstruct#1204,l_shipmode#1205,l_comment#1206] parquet
        |      +- SubqueryAlias spark_catalog.tpch.part
        |         +- Relation[p_partkey#205L,p_name#206,p_mfgr#207,p_brand#208,p_type#209,p_size#210,p_container#211,p_retailprice#212,p_comment#213] parquet
        |
        |     : benchmark
        |21/06/17 00:50:14 INFO Query: 
        |== Query: Q19 ==
        |Aggregate [sum(CheckOverflow((promote_precision(cast(l_extendedprice#1196 as decimal(13,2))) * promote_precision(cast(CheckOverflow((promote_precision(cast(cast(1 as decimal(1,0)) as decimal(13,2))) - promote_precision(cast(l_discount#1197 as decimal(13,2)))), DecimalType(13,2), true) as decimal(13,2)))), DecimalType(26,4), true)) AS revenue#6974]
        |+- Filter ((((((p_partkey#205L = l_partkey#1192L) AND (p_brand#208 = Brand#12)) AND (p_container#211 IN (SM CASE,SM BOX,SM PACK,SM PKG) AND (cast(l_quantity#1195 as decimal(12,2)) >= cast(cast(1 as decimal(1,0)) as decimal(12,2))))) AND (((cast(l_quantity#1195 as decimal(12,2)) <= cast(cast((1 + 10) as decimal(10,0)) as decimal(12,2))) AND ((p_size#210 >= 1) AND (p_size#210 <= 5))) AND (l_shipmode#1205 IN (AIR,AIR REG) AND (l_shipinstruct#1204 = DELIVER IN PERSON)))) OR ((((p_partkey#205L = l_partkey#1192L) AND (p_brand#208 = Brand#23)) AND (p_container#211 IN (MED BAG,MED BOX,MED PKG,MED PACK) AND (cast(l_quantity#1195 as decimal(12,2)) >= cast(cast(10 as decimal(2,0)) as decimal(12,2))))) AND (((cast(l_quantity#1195 as decimal(12,2)) <= cast(cast((10 + 10) as decimal(10,0)) as decimal(12,2))) AND ((p_size#210 >= 1) AND (p_size#210 <= 10))) AND (l_shipmode#1205 IN (AIR,AIR REG) AND (l_shipinstruct#1204 = DELIVER IN PERSON))))) OR ((((p_partkey#205L = l_partkey#1192L) AND (p_brand#208 = Brand#34)) AND (p_container#211 IN (LG CASE,LG BOX,LG PACK,LG PKG) AND (cast(l_quantity#1195 as decimal(12,2)) >= cast(cast(20 as decimal(2,0)) as decimal(12,2))))) AND (((cast(l_quantity#1195 as decimal(12,2)) <= cast(cast((20 + 10) as decimal(10,0)) as decimal(12,2))) AND ((p_size#210 >= 1) AND (p_size#210 <= 15))) AND (l_shipmode#1205 IN (AIR,AIR REG) AND (l_shipinstruct#1204 = DELIVER IN PERSON)))))
        |   +- Join Inner
        |      :- SubqueryAlias spark_catalog.tpch.lineitem
        |      :  +- Relation[l_orderkey#1191L,l_partkey#1192L,l_suppkey#1193L,l_linenumber#1194,l_quantity#1195,l_extendedprice#1196,l_discount#1197,l_tax#1198,l_returnflag#1199,l_linestatus#1200,l_shipdate#1201,l_commitdate#1202,l_receiptdate#1203,l_shipinstruct#1204,l_shipmode#1205,l_comment#1206] parquet
        |      +- SubqueryAlias spark_catalog.tpch.part
        |         +- Relation[p_partkey#205L,p_name#206,p_mfgr#207,p_brand#208,p_type#209,p_size#210,p_container#211,p_retailprice#212,p_comment#213] parquet
        |
        |      running Thread[benchmark runner,5,main]
        |21/06/17 00:50:14 INFO FileSourceStrategy: Pruning directories with: 
        |21/06/17 00:50:14 INFO FileSourceStrategy: Pushed Filters: IsNotNull(l_shipinstruct),In(l_shipmode, [AIR,AIR REG]),EqualTo(l_shipinstruct,DELIVER IN PERSON),IsNotNull(l_partkey)
        |21/06/17 00:50:14 INFO FileSourceStrategy: Post-Scan Filters: isnotnull(l_shipinstruct#1204),l_shipmode#1205 IN (AIR,AIR REG),(l_shipinstruct#1204 = DELIVER IN PERSON),isnotnull(l_partkey#1192L)
        |21/06/17 00:50:14 INFO FileSourceStrategy: Output Data Schema: struct<l_partkey: bigint, l_quantity: decimal(12,2), l_extendedprice: decimal(12,2), l_discount: decimal(12,2), l_shipinstruct: string ... 1 more field>
        |21/06/17 00:50:14 INFO FileSourceStrategy: Pruning directories with: 
        |21/06/17 00:50:14 INFO FileSourceStrategy: Pushed Filters: IsNotNull(p_size),GreaterThanOrEqual(p_size,1),IsNotNull(p_partkey)
        |21/06/17 00:50:14 INFO FileSourceStrategy: Post-Scan Filters: isnotnull(p_size#210),(p_size#210 >= 1),isnotnull(p_partkey#205L)
        |21/06/17 00:50:14 INFO FileSourceStrategy: Output Data Schema: struct<p_partkey: bigint, p_size: int, p_container: string ... 1 more fields>
        |21/06/17 00:50:14 INFO CodeGenerator: Code generated in 9.661916 ms
        |21/06/17 00:50:14 INFO CodeGenerator: Code generated in 14.091947 ms
        |21/06/17 00:50:14 INFO CodeGenerator: Code generated in 6.832349 ms
        |21/06/17 03:33:05 INFO FileFormatWriter: Write Job 12b24942-8bc4-4586-8979-549080c34343 committed.
        |21/06/17 03:33:05 INFO FileFormatWriter: Finished processing stats for write job 12b24942-8bc4-4586-8979-549080c34343.
        |21/06/17 03:33:05 INFO CodeGenerator: Code generated in 8.552946 ms
        |21/06/17 03:33:05 INFO CodeGenerator: Code generated in 8.468551 ms
        |+----+-------+----------+--------------------+--------------------+-----------+------------+----------------+------------+--------------+------+---------+--------------------+-------+--------+-----------+
        ||name|   mode|parameters|           joinTypes|              tables|parsingTime|analysisTime|optimizationTime|planningTime| executionTime|result|breakDown|      queryExecution|failure|mlResult|benchmarkId|
        |+----+-------+----------+--------------------+--------------------+-----------+------------+----------------+------------+--------------+------+---------+--------------------+-------+--------+-----------+
        ||  Q1|collect|        []|                  []|          [lineitem]|   0.013846|    0.005296|       13.196243|    7.758993|1465991.934874|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q2|collect|        []|[BroadcastHashJoi...|[part, supplier, ...|   0.002205|     9.02E-4|      101.832693|   32.558219| 208994.110575|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q3|collect|        []|[SortMergeJoin, S...|[customer, orders...|   0.002822|    0.001354|       25.238977|   11.455765|1389280.224184|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q4|collect|        []|     [SortMergeJoin]|            [orders]|   0.001782|      8.1E-4|         8.88889|    5.679336|1431195.447817|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q5|collect|        []|[BroadcastHashJoi...|[customer, orders...|   0.002188|     9.43E-4|       36.099495|   19.350461|2325274.319818|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q6|collect|        []|                  []|          [lineitem]|   0.003209|    0.001158|        9.707259|     5.15232| 267794.963662|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q7|collect|        []|[BroadcastHashJoi...|[supplier, lineit...|   0.003531|     0.00116|       39.338202|   18.357649|1777368.265778|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q8|collect|        []|[BroadcastHashJoi...|[part, supplier, ...|   0.002788|     9.95E-4|       48.329441|   21.393495|1920369.430536|  null|       []|== Parsed Logical...|   null|    null|       null|
        ||  Q9|collect|        []|[BroadcastHashJoi...|[part, supplier, ...|   0.002604|    0.001281|       38.691974|   17.500411| 2507539.23101|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q10|collect|        []|[BroadcastHashJoi...|[customer, orders...|   0.003252|    0.001353|       31.072454|   16.517076| 1478311.23197|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q11|collect|        []|[BroadcastHashJoi...|[partsupp, suppli...|   0.003236|    0.001293|       42.322993|   13.207413| 148516.689229|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q12|collect|        []|     [SortMergeJoin]|  [orders, lineitem]|   0.002751|     9.99E-4|       15.603235|    8.492942|1646592.244383|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q13|collect|        []|     [SortMergeJoin]|  [customer, orders]|   0.002362|     0.00104|       11.151558|    5.465623|1046110.332254|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q14|collect|        []|     [SortMergeJoin]|    [lineitem, part]|   0.003922|    0.001262|       14.784252|    6.146236|  47984.227418|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q15|collect|        []|     [SortMergeJoin]|[supplier, revenue0]|   0.002997|    0.001303|       33.907377|    9.855368| 141698.824595|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q16|collect|        []|[SortMergeJoin, B...|    [partsupp, part]|   0.003385|     0.00127|       18.133189|    8.179442| 744101.931687|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q17|collect|        []|[SortMergeJoin, S...|    [lineitem, part]|   0.003273|     9.86E-4|       29.884987|    8.738654|3274377.795637|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q18|collect|        []|[SortMergeJoin, S...|[customer, orders...|   0.002487|     9.47E-4|       25.667937|   19.304631|4407116.559281|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q19|collect|        []|     [SortMergeJoin]|    [lineitem, part]|   0.002595|    0.001177|       22.631994|    5.603692|2662945.942185|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q20|collect|        []|[BroadcastHashJoi...|  [supplier, nation]|     0.0028|     9.07E-4|       39.140877|   17.331841| 359738.887267|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q21|collect|        []|[BroadcastHashJoi...|[supplier, lineit...|   0.003064|    0.001033|       45.265434|   24.674421|6142546.214567|  null|       []|== Parsed Logical...|   null|    null|       null|
        || Q22|collect|        []|     [SortMergeJoin]|          [customer]|   0.002441|     9.77E-4|       24.290352|    8.708335| 602036.592909|  null|       []|== Parsed Logical...|   null|    null|       null|
        |+----+-------+----------+--------------------+--------------------+-----------+------------+----------------+------------+--------------+------+---------+--------------------+-------+--------+-----------+
        |
        |21/06/17 03:33:05 INFO SparkUI: Stopped Spark web UI at http://ui-host.example:4040
        |21/06/17 03:33:05 INFO KubernetesClusterSchedulerBackend: Shutting down all executors
        |21/06/17 03:33:05 INFO KubernetesClusterSchedulerBackend$KubernetesDriverEndpoint: Asking each executor to shut down
        |21/06/17 03:33:05 WARN ExecutorPodsWatchSnapshotSource: Kubernetes client has been closed (this is expected if the application is shutting down.)
        |21/06/17 03:33:05 INFO MapOutputTrackerMasterEndpoint: MapOutputTrackerMasterEndpoint stopped!
        |21/06/17 03:33:05 INFO MemoryStore: MemoryStore cleared
        |21/06/17 03:33:05 INFO BlockManager: BlockManager stopped
        |21/06/17 03:33:05 INFO BlockManagerMaster: BlockManagerMaster stopped
        |21/06/17 03:33:05 INFO OutputCommitCoordinator$OutputCommitCoordinatorEndpoint: OutputCommitCoordinator stopped!
        |21/06/17 03:33:05 INFO SparkContext: Successfully stopped SparkContext
        |21/06/17 03:33:05 INFO ShutdownHookManager: Shutdown hook called
        |21/06/17 03:33:05 INFO ShutdownHookManager: Deleting directory /var/data/spark-41a0dc6d-7d97-4294-a090-9de91093826b/spark-2fe8a8ae-010e-4a38-ae31-e6f0ddfa4138
        |21/06/17 03:33:05 INFO ShutdownHookManager: Deleting directory /tmp/spark-0174159f-7251-42be-a2f7-fb886cbade3b
        |()""".stripMargin)
    // Stopping the session also stops its SparkContext, so this must stay the last step. Any
    // Dataset action after it in the same JVM fails. The call is reached only when the write and
    // the print both complete without throwing.
    spark.stop()
  }
}
