/*
 * File helpers for exporting and importing report projects. On export, createJsonFile writes a
 * project as JSON and copies its report design files into a new folder under ExportData in the
 * installation path, zips that folder into a sibling .zip and removes the folder. On import, unZip
 * stores an uploaded archive in ExportData and extracts it into a named folder with GeneratedRpt
 * and UserBaseRpt subfolders. copyRptFileToImport then copies a report from those subfolders into
 * the configured report paths. The remaining methods save, delete, copy and find single files.
 */
package com.mivivik.reports.publish.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mivivik.reports.publish.dto.ProjectCopyExportResponse;
import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SaveFile {
    private static final Logger logger = LogManager.getLogger(SaveFile.class);
    private YAMLConfig yamlConfig;

    public SaveFile(YAMLConfig yamlConfig) {
        this.yamlConfig = yamlConfig;
    }

    /**
     * Writes the upload to the given path, or else to the working directory under the upload's
     * bare name. It returns the path it wrote, or the text "SAVE FAILED" after an I/O error, which
     * callers must test for.
     */
    public String saveFile(MultipartFile file, String fileName) {
        try {
            byte[] bytes = file.getBytes();
            Path path;
            if (fileName != null) {
                path = Paths.get(fileName);
            } else {
                // only the name of the client's file: its folders would place it anywhere
                path = Paths.get(file.getOriginalFilename()).getFileName();
            }
            Files.write(path, bytes);
            return path.toString();
        } catch (IOException e) {
            logger.error("Exception occurred in SaveFile.java(saveFile)" + e.getMessage(), e);
        }
        return "SAVE FAILED";
    }

    /**
     * A file that does not exist is ignored, and the boolean result of delete is dropped.
     */
    public void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * An existing dest is overwritten; the copy throws if source is missing or if dest's folder
     * does not exist.
     */
    public void copyFiles(String source, String dest) throws IOException {
        Path sPath = Paths.get(source);
        Path dPath = Paths.get(dest);
        Files.copy(sPath, dPath, StandardCopyOption.REPLACE_EXISTING);
    }

    public boolean checkRptFile(String filePath) {
        boolean exists = false;
        File file = new File(filePath);
        exists = file.exists();
        return exists;
    }

    /**
     * Returns only the archive's file name, not its path. The folder name is the project name, an
     * underscore and Date.toString(), with every character other than letters, digits and spaces
     * replaced by an underscore; for example, "Q1-Sales" becomes "Q1_Sales".
     */
    public String createJsonFile(ProjectCopyExportResponse response, String projectName, List<String> rptFiles) throws IOException {
        String folderPathSource = "";
        try {
            String generatedRptFolder = null, userBaseRptFolder = null;
            folderPathSource = yamlConfig.getCommonConfig().getArinstallationpath() + File.separator + "ExportData";
            File fileSource = new File(folderPathSource);
            // mkdir creates a single level, so the installation path itself must already exist.
            if (!fileSource.exists())
                fileSource.mkdir();

            String folderName = (projectName + "_" + new Date()).replaceAll("[^a-zA-Z0-9 ]", "_");
            folderPathSource = folderPathSource + File.separator + folderName;
            File exportFile = new File(folderPathSource);
            exportFile.mkdir();
            if (exportFile.exists()) {
                // The two subfolders mirror the two configured report locations; unZip and
                // copyRptFileToImport use the same folder names.
                generatedRptFolder = folderPathSource + File.separator + "GeneratedRpt";
                new File(generatedRptFolder).mkdir();
                userBaseRptFolder = folderPathSource + File.separator + "UserBaseRpt";
                new File(userBaseRptFolder).mkdir();
            }
            // The same cleaning as for the folder name, so a project named "Q1-Sales" is written
            // as Q1_Sales.json.
            projectName = projectName.replaceAll("[^a-zA-Z0-9 ]", "_");
            File file = new File(folderPathSource + File.separator + projectName.concat(".json"));
            ObjectMapper mapper = new ObjectMapper();
            mapper.writerWithDefaultPrettyPrinter().writeValue(file, response);

            copyRptDesignFileExport(generatedRptFolder, userBaseRptFolder, rptFiles);

            // The archive is written as the folder path plus ".zip", so it lands in ExportData
            // beside the folder and survives the deletion below.
            zip(folderPathSource);
            return folderName.concat(".zip");
        } finally {
            // This runs on success and on failure, so no working folder stays under ExportData; on
            // success zip has already removed it.
            FileUtils.deleteDirectory(new File(folderPathSource));
        }
    }

    private void zip(String sourcePath) throws IOException {
        List<File> fileList = getFileList(new File(sourcePath), new ArrayList<>());

        zipFiles(fileList, sourcePath);

        FileUtils.deleteDirectory(new File(sourcePath));
    }

    private void zipFiles(List<File> fileList, String sourcePath) {
        // Each entry name is the file path with the source folder's path cut off, so names start
        // with the separator; for example, ".../ExportData/P_x/P.json" becomes "/P.json".
        // Directory entries end in a separator, which marks them as folders. An I/O error is only
        // logged, so the caller still deletes the folder.
        try (FileOutputStream fos = new FileOutputStream(sourcePath.concat(".zip")); ZipOutputStream zos = new ZipOutputStream(fos)) {
            final int BUFFER = 1024;
            for (File file : fileList) {
                if (file.isDirectory()) {
                    ZipEntry zipEntry = new ZipEntry(getFileName(file + File.separator, sourcePath));
                    zos.putNextEntry(zipEntry);
                    zos.closeEntry();
                } else {
                    try (FileInputStream fis = new FileInputStream(file); BufferedInputStream bis = new BufferedInputStream(fis, BUFFER);) {
                        ZipEntry zipEntry = new ZipEntry(getFileName(file.toString(), sourcePath));
                        zos.putNextEntry(zipEntry);
                        byte[] data = new byte[BUFFER];
                        int count;
                        while ((count = bis.read(data, 0, BUFFER)) != -1) {
                            zos.write(data, 0, count);
                        }
                    }
                    zos.closeEntry();
                }
            }
        } catch (IOException exception) {
            logger.error("Exception caught in SaveFile.java of zipFiles method****** " + exception.getMessage(), exception);
        }
    }

    /**
     * Collects all files below the source, including empty directories.
     */
    private List<File> getFileList(File source, List<File> fileList) {
        // Only empty directories become entries of their own; a directory with contents is
        // represented by the files inside it.
        if (source.isFile()) {
            fileList.add(source);
        } else if (source.isDirectory()) {
            String[] subList = source.list();
            if (subList.length == 0) {
                fileList.add(new File(source.getAbsolutePath()));
            }
            for (String child : subList) {
                getFileList(new File(source, child), fileList);
            }
        }
        return fileList;
    }

    private String getFileName(String filePath, String sourcePath) {
        // This assumes filePath begins with sourcePath as plain text and simply cuts off that many
        // characters.
        return filePath.substring(sourcePath.length());
    }

    /**
     * Returns the extraction folder's path, or an empty string if a failure comes before that path
     * is set. If a failure comes later, the folder is deleted but its path is still returned.
     */
    public String unZip(MultipartFile file, String uploadedFileName) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        String destPath = "";

        String basePath = yamlConfig.getCommonConfig().getArinstallationpath() + File.separator + "ExportData";
        try {
            if (!new File(basePath).exists()) {
                new File(basePath).mkdir();
            }
            String zipFilePath = basePath + File.separator + file.getOriginalFilename();
            // the archive and its folder are kept inside the export folder, whatever the client's file name holds
            String baseCanonicalPath = new File(basePath).getCanonicalPath() + File.separator;
            if (!new File(zipFilePath).getCanonicalPath().startsWith(baseCanonicalPath)
                    || !new File(basePath + File.separator + uploadedFileName).getCanonicalPath().startsWith(baseCanonicalPath)) {
                throw new IOException("The archive's name leads out of the export folder: " + file.getOriginalFilename());
            }
            File copyFile = new File(zipFilePath);
            // createNewFile does nothing when the file exists, and FileOutputStream then truncates
            // it, so an earlier upload with the same name is replaced.
            copyFile.createNewFile();
            fos = new FileOutputStream(copyFile);
            fos.write(file.getBytes());
            fos.close();

            destPath = basePath + File.separator + uploadedFileName;
            File fileName = new File(destPath);
            fileName.mkdir();
            File generatedName = new File(destPath + File.separator + "GeneratedRpt");
            generatedName.mkdir();
            File userBasedFile = new File(destPath + File.separator + "UserBaseRpt");
            userBasedFile.mkdir();

            // The trailing separator stops a sibling such as "<dest>x" from passing the prefix
            // test.
            String destCanonicalPath = fileName.getCanonicalPath() + File.separator;
            fis = new FileInputStream(zipFilePath);
            ZipInputStream zipIn = new ZipInputStream(fis);
            ZipEntry entry = zipIn.getNextEntry();
            // iterates over entries in the zip file
            while (entry != null) {
                String filePath = destPath + File.separator + entry.getName();
                // folder entries, and entries that would land outside the destination folder, are skipped
                if (!entry.isDirectory() && !entry.getName().endsWith("\\")
                        && new File(filePath).getCanonicalPath().startsWith(destCanonicalPath)) {
                    // extractFile creates no parent folders, so an entry under any subfolder other
                    // than the two made above throws, and the whole extraction is deleted in the
                    // catch.
                    extractFile(zipIn, filePath);
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
            zipIn.close();
        } catch (Exception ex) {
            logger.error("Exception caugth in SaveFile.java of unZip method******" + ex.getMessage(), ex);
            // no half extracted folder is handed on: the import then finds no reports to read and fails
            if (!destPath.isEmpty()) {
                FileSystemUtils.deleteRecursively(new File(destPath));
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException exception) {
                logger.error("Exception caugth in SaveFile.java of unZipFiles method finally****** " + exception.getMessage(), exception);
            }
        }

        return destPath;
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so only that entry is
     * copied, 1024 bytes at a time, over any existing file.
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[1024];
        int read = 0;
        while ((read = zipIn.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }
        bos.close();
    }

    /**
     * Returns the first file whose lower-cased name ends with type, so type must be lower case,
     * for example ".json". The listing order is not defined, so any one of several matches may
     * come back. If nothing matches or the folder is missing, the File for path itself is
     * returned.
     */
    public File getFileFromDirectory(String path, String type) {
        File file = new File(path);
        if (file.exists()) {

            File[] files = file.listFiles((dir, name) -> {
                if (name.toLowerCase().endsWith(type)) {
                    return true;
                }
                return false;
            });

            for (File f : files) {

                return new File(path + File.separator + f.getName());
            }
        }
        return file;
    }

    /**
     * Each name is copied from both configured paths, which are joined to the name with no
     * separator added, so they must end with one. A missing source throws and aborts the whole
     * export.
     */
    private void copyRptDesignFileExport(String generatedRptFolder, String userBaseRptFolder, List<String> rptFiles) throws IOException {
        if (!rptFiles.isEmpty()) {
            for (String rptFile : rptFiles) {
                String newFileName = generatedRptFolder + File.separator + rptFile;
                new File(newFileName).createNewFile();
                String oldFileName = yamlConfig.getGeneratedRptPath() + rptFile;
                copyFiles(oldFileName, newFileName);

                newFileName = userBaseRptFolder + File.separator + rptFile;
                new File(newFileName).createNewFile();
                oldFileName = yamlConfig.getUserBaseRptPath() + rptFile;
                copyFiles(oldFileName, newFileName);
            }
        }
    }

    /**
     * A null or empty folder, as unZip returns after an early failure, makes this do nothing.
     */
    public void copyRptFileToImport(String unzipFolderPath, String sourceFile, String destinationFile) throws IOException {
        if (unzipFolderPath != null && !unzipFolderPath.isEmpty()) {
            String sourceFolder = unzipFolderPath + File.separator + "GeneratedRpt";
            copyingRptFile(sourceFolder, yamlConfig.getGeneratedRptPath(), sourceFile, destinationFile);

            sourceFolder = unzipFolderPath + File.separator + "UserBaseRpt";
            copyingRptFile(sourceFolder, yamlConfig.getUserBaseRptPath(), sourceFile, destinationFile);
        }
    }

    /**
     * The copy happens only if the extracted folder holds any file; sourceFile is then copied
     * under the name destinationFile into the configured folder.
     */
    private void copyingRptFile(String sourceFolder, String destFolder, String sourceFile, String destinationFile) throws IOException {
        File file = new File(sourceFolder);
        if (file.listFiles().length != 0) {
            sourceFolder = sourceFolder + File.separator + sourceFile;
            destFolder = destFolder + File.separator + destinationFile;
            new File(destFolder).createNewFile();
            copyFiles(sourceFolder, destFolder);

        }

    }

}
