package model;

/** A file's definition: its default name and revision. */
@lombok.Value
public class FileDefinition {
    long revision;
    String name;
}
