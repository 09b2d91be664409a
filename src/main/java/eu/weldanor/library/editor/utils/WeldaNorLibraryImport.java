/*
 * Loads the three library kinds from XML files. Each Window overload asks for a file through
 * source and passes the path to the matching String overload. It returns the parsed library paired
 * with that path. Parse failures yield a null library, and a cancelled dialog yields an empty path
 * that is still handed to the parser.
 */
package eu.weldanor.library.editor.utils;

import eu.weldanor.library.BuildingPhysics;
import eu.weldanor.library.BuildingUsages;
import eu.weldanor.library.EnergySystemAndFuels;

import java.io.File;

import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;
import javafx.util.Pair;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class WeldaNorLibraryImport
{

	/**
	 * Shows an open dialog filtered to XML files and returns the absolute path. A name without the
	 * ".xml" suffix gets it appended unless it names an existing file. Returns "" when the dialog is
	 * cancelled.
	 */
	public static String source(Window window)
	{
		FileChooser fileChooser = new FileChooser();
		ExtensionFilter extFilter = new ExtensionFilter("XML files (*.xml)", "*.xml");
		fileChooser.getExtensionFilters().add(extFilter);
		File file = fileChooser.showOpenDialog(window);
		if(file!=null)
		{
			// A missing file without the suffix gets ".xml" appended, so entering "walls" resolves
			// to "walls.xml".
			if(!file.exists() && !file.getPath().endsWith(".xml"))
				file = new File(file.getPath()+".xml");
			return file.getAbsolutePath();
		}

		return "";
	}

	public static Pair<BuildingPhysics,String>buildingPhysics(Window window)
	{
		String path = source(window);
		return new Pair<>(buildingPhysics(path), path);
	}

	public static BuildingPhysics buildingPhysics(String path)
	{
		try
		{
			// JAXB and SAX errors return null instead of propagating, so callers must check the
			// library for null.
			return new BuildingPhysics(new StreamSource(new File(path)));
		} catch(JAXBException|SAXException ex)
		{
			return null;
		}
	}

	public static Pair<BuildingUsages, String> buildingUsages(Window window)
	{
		String path = source(window);
		return new Pair<>(buildingUsages(path), path);
	}

	public static BuildingUsages buildingUsages(String path)
	{
		try
		{
			return new BuildingUsages(new StreamSource(new File(path)));
		} catch(JAXBException|SAXException ex)
		{
			// Unlike the other two loaders, this one prints the parse error before returning null.
			ex.printStackTrace();
			return null;
		}
	}

	public static Pair<EnergySystemAndFuels,String>energySystems(Window window)
	{
		String path = source(window);
		return new Pair<>(energySystems(path),path);
	}

	public static EnergySystemAndFuels energySystems(String path)
	{
		try
		{
			return new EnergySystemAndFuels(new StreamSource(new File(path)));
		} catch(JAXBException|SAXException ex)
		{
			return null;
		}
	}

}
