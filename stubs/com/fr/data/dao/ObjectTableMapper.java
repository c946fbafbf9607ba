// Stand-in for the core library's mapper of an object class onto a database table.
package com.fr.data.dao;

public class ObjectTableMapper {
}
