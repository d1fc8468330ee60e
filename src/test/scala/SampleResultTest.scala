import java.io.ByteArrayOutputStream
import java.nio.file.{Files, Path}

import org.apache.spark.sql.SparkSession
import org.junit.jupiter.api.Assertions.{assertEquals, assertTrue}
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Runs the driver as the README's start does: local master, the two Delta settings, and a
 * warehouse folder of its own, given as spark.* system properties that SparkConf reads.
 */
class SampleResultTest {
  @Test
  def writesDemoRecordsAndPrintsTheBlock(@TempDir warehouse: Path): Unit = {
    System.setProperty("spark.master", "local[*]")
    System.setProperty("spark.sql.extensions", "io.delta.sql.DeltaSparkSessionExtension")
    System.setProperty("spark.sql.catalog.spark_catalog", "org.apache.spark.sql.delta.catalog.DeltaCatalog")
    System.setProperty("spark.sql.warehouse.dir", warehouse.toString)

    SampleResult.main(Array.empty) // the run below must replace this run's table, not fail on it
    val out = new ByteArrayOutputStream()
    Console.withOut(out)(SampleResult.main(Array.empty))
    val lines = out.toString("UTF-8").split("\n")
    assertEquals("21/06/17 00:50:14 INFO FileSourceStrategy: Pruning directories with: ", lines.head)
    assertEquals("()", lines.last)

    val table = warehouse.resolve("demo_records")
    assertTrue(Files.isDirectory(table.resolve("_delta_log")))
    val spark = SparkSession.builder().getOrCreate()
    try {
      val ids = spark.read.format("delta").load(table.toString).collect().map(_.getLong(0)).sorted
      assertEquals(Seq(0L, 1L, 2L, 3L, 4L), ids.toSeq)
    } finally spark.stop()
  }
}
