// Stand-in for the core library's mapper of a relation between a company or custom role and a table.
package com.fr.data.dao;

public class RelationFCMapper {
}
